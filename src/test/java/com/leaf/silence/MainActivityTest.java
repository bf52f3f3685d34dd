/*
 * launch() resolves the package's launcher intent from the manifest, builds that activity through
 * its full setup lifecycle and returns it as MainActivity; the other test classes reuse it. The
 * tests check the fragment chosen at start, the picker's starting value and the lifecycle names
 * logged under LifecycleLoggingActivity's tag.
 */
package com.leaf.silence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.leaf.silence.General.LifecycleLoggingActivity;
import com.leaf.silence.better.library.hmspicker.HmsPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher resolves MainActivity from the manifest and starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as the phone's launcher does. */
    static MainActivity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.leaf.silence");
        // Loading the class by name means the test fails if the manifest's launcher is not an
        // Activity, and the later cast fails if it is not MainActivity.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its fragment is in place when it is returned.
        return (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherShowsPickerAtTwoHoursAndLogsLifecycle() throws Exception {
        MainActivity activity = launch();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.placeholder) instanceof FragmentPicker);
        HmsPicker picker = (HmsPicker) activity.findViewById(R.id.hms_picker_bg);
        // The value is in seconds: 2 × 3600 = 7200 for the default two hours.
        assertEquals(2 * 3600, picker.getTime());
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LifecycleLoggingActivity.TAG_LA)) {
            logged.add(item.msg);
        }
        // containsAll ignores order and extra entries; the logged list doubles as the failure
        // message.
        assertTrue(logged.toString(), logged.containsAll(List.of("onCreate", "onStart", "onAttachFragment", "onResume")));
    }

    @Test
    public void launchWithSilenceEnabledShowsCountdown() throws Exception {
        // The flag is on and the finish is one minute ahead, which must make the start show the
        // countdown.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean(Constants.SILENCE_ENABLED, true)
                .putLong(Constants.FINISH_TIME, ShadowSystem.currentTimeMillis() + 60_000).apply();

        MainActivity activity = launch();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.placeholder) instanceof FragmentCountdown);
    }
}
