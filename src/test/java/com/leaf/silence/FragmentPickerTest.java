/*
 * Each test launches the activity and taps a picker button, then runs the AlarmService intent that
 * the tap started. It then checks the ringer mode, the SILENCE_ENABLED flag, an exact RTC_WAKEUP
 * alarm that restores normal ringing, FINISH_TIME and the switch to the countdown fragment. The
 * length of silence is INPUT_BASE hours, which is two when nothing is stored.
 */
package com.leaf.silence;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Going silent or vibrate from the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentPickerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /** Taps the button, runs the service that it started, and checks the ringer and the restore alarm. */
    private void tapAndCheck(int button, String action, int ringerMode, long silenceMillis) throws Exception {
        MainActivity activity = MainActivityTest.launch();
        // Read before the tap; idle() does not move the shadow clock, so the trigger time and
        // FINISH_TIME must equal now plus the duration exactly.
        long now = ShadowSystem.currentTimeMillis();

        activity.findViewById(button).performClick();
        // Runs the main looper's pending work, so the click's effects, including the fragment
        // switch, are complete before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(action, started.getAction());
        Robolectric.buildIntentService(AlarmService.class, started).create().handleIntent();
        assertEquals(ringerMode, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertTrue(preferences.getBoolean(Constants.SILENCE_ENABLED, false));

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        assertEquals(now + silenceMillis, alarm.getTriggerAtMs());
        assertEquals(AlarmService.ACTION_CODE_NORMAL, shadowOf(alarm.operation).getSavedIntent().getAction());
        assertEquals(now + silenceMillis, preferences.getLong(Constants.FINISH_TIME, 0));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.placeholder) instanceof FragmentCountdown);
    }

    @Test
    public void silentSilencesForTwoHoursByDefault() throws Exception {
        // No INPUT_BASE is stored, so 2 × 3,600,000 = 7,200,000 ms is expected.
        tapAndCheck(R.id.fab_silent, AlarmService.ACTION_CODE_SILENT, AudioManager.RINGER_MODE_SILENT, 2 * 3600_000L);
    }

    @Test
    public void vibrateUsesStoredInputBase() throws Exception {
        // Storing 5 makes the expected span 5 × 3,600,000 = 18,000,000 ms.
        preferences.edit().putInt(Constants.INPUT_BASE, 5).apply();
        tapAndCheck(R.id.fab_vibrate, AlarmService.ACTION_CODE_VIBRATE, AudioManager.RINGER_MODE_VIBRATE, 5 * 3600_000L);
    }
}
