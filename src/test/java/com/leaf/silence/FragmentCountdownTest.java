/*
 * Launches MainActivity with SILENCE_ENABLED and a FINISH_TIME in the preferences. It then checks
 * which fragment fills the placeholder and what the countdown view shows as the main looper
 * advances. The cancel test first schedules a real restore alarm. That lets it check that
 * cancelling removes the alarm, starts AlarmService with the normal action and sets FINISH_TIME to
 * the moment of the tap. The started service is then run to confirm normal ringing comes back.
 */
package com.leaf.silence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.joda.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

import java.util.concurrent.TimeUnit;

/**
 * The countdown screen: the time left, its end, and cancelling early.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentCountdownTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Preferences are written before launch because the activity picks countdown or picker from
     * them when it starts.
     */
    private MainActivity launchSilenced(long finishTime) throws Exception {
        preferences.edit().putBoolean(Constants.SILENCE_ENABLED, true).putLong(Constants.FINISH_TIME, finishTime).apply();
        return MainActivityTest.launch();
    }

    private static boolean showsCountdown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.placeholder) instanceof FragmentCountdown;
    }

    /**
     * Joins the text of visible children only, so hidden child views add nothing; every child is
     * cast to TextView.
     */
    private static String shownTime(MainActivity activity) {
        ViewGroup hmsView = (ViewGroup) activity.findViewById(R.id.countdown_text);
        StringBuilder time = new StringBuilder();
        for (int i = 0; i < hmsView.getChildCount(); i++) {
            TextView child = (TextView) hmsView.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                time.append(child.getText());
            }
        }
        return time.toString();
    }

    @Test
    public void showsTimeLeftTicksDownAndReturnsToPickerAtZero() throws Exception {
        // 3600 + 2·60 + 5 = 3725 seconds ahead, which the display shows as 1:02:05.
        MainActivity activity = launchSilenced(ShadowSystem.currentTimeMillis() + (3600 + 2 * 60 + 5) * 1000L);
        assertTrue(showsCountdown(activity));
        assertEquals("1:02:05", shownTime(activity));

        // Advancing the main looper by one second runs a tick, and the display drops to 1:02:04.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("1:02:04", shownTime(activity));

        // The remaining 3724 seconds reach zero, and the countdown fragment is no longer in the
        // placeholder.
        shadowOf(Looper.getMainLooper()).idleFor(3724, TimeUnit.SECONDS);
        assertFalse(showsCountdown(activity));
    }

    @Test
    public void missingOrPastFinishTimeReturnsToPickerAtOnce() throws Exception {
        preferences.edit().putBoolean(Constants.SILENCE_ENABLED, true).apply();
        // No FINISH_TIME key is stored at all, yet the countdown is not shown even though the flag
        // is set.
        assertFalse(showsCountdown(MainActivityTest.launch()));

        // A finish time one second in the past leads to the picker in the same way.
        assertFalse(showsCountdown(launchSilenced(ShadowSystem.currentTimeMillis() - 1000)));
    }

    @Test
    public void cancelRestoresNormalRingingAndShowsPicker() throws Exception {
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        AlarmService.scheduleSilenceServiceOff(app, Duration.standardHours(1), AlarmService.ACTION_CODE_NORMAL);
        // Feeds the finish time that the scheduler stored, one hour ahead, back into the launch.
        MainActivity activity = launchSilenced(preferences.getLong(Constants.FINISH_TIME, 0));
        // Read before the click; idle() runs queued work without moving the shadow clock, so
        // FINISH_TIME after cancelling must equal this value.
        long now = ShadowSystem.currentTimeMillis();

        activity.findViewById(R.id.fab_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.ACTION_CODE_NORMAL, started.getAction());
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        assertEquals(now, preferences.getLong(Constants.FINISH_TIME, 0));
        assertFalse(showsCountdown(activity));

        // Robolectric only records started services, so the recorded intent is handled by hand to
        // finish the restore.
        Robolectric.buildIntentService(AlarmService.class, started).create().handleIntent();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audioManager.getRingerMode());
        assertFalse(preferences.getBoolean(Constants.SILENCE_ENABLED, true));
    }
}
