/*
 * Drives AlarmService directly as an IntentService through Robolectric, then reads the ringer
 * mode, the SILENCE_ENABLED flag in the default preferences and the shadow alarm queue. The tests
 * check that each action sets its ringer mode and flag, and that an unknown action leaves both
 * alone. They also check that scheduleSilenceServiceOff queues a PendingIntent whose saved intent,
 * once handled, performs the restore.
 */
package com.leaf.silence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import org.joda.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The ringer actions, and the alarm that restores normal ringing.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private final AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    /**
     * Builds and creates the service, then runs it on the test thread for this one intent, so its
     * effects can be asserted on the next line.
     */
    private void handle(Intent intent) {
        Robolectric.buildIntentService(AlarmService.class, intent).create().handleIntent();
    }

    /**
     * An explicit intent to AlarmService carrying only an action and no extras.
     */
    private void handle(String action) {
        handle(new Intent(app, AlarmService.class).setAction(action));
    }

    @Test
    public void firedRestoreAlarmRestoresNormalRinging() {
        handle(AlarmService.ACTION_CODE_SILENT);
        AlarmService.scheduleSilenceServiceOff(app, Duration.standardHours(2), AlarmService.ACTION_CODE_NORMAL);

        // Rather than waiting for the alarm, this pulls the intent saved inside the alarm's
        // PendingIntent and handles it, which has the same effect as the alarm firing.
        handle(shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent());

        assertEquals(AudioManager.RINGER_MODE_NORMAL, audioManager.getRingerMode());
        // The default of true makes the assertion fail if the flag was never written.
        assertFalse(preferences.getBoolean(Constants.SILENCE_ENABLED, true));
    }

    @Test
    public void scheduleWithoutDurationRunsNowAndLeavesFinishTime() {
        preferences.edit().putLong(Constants.FINISH_TIME, 123L).apply();

        // The overload without a Duration must trigger at the current shadow clock time and leave
        // FINISH_TIME alone, so the preset 123 has to survive.
        AlarmService.scheduleSilenceServiceOff(app, AlarmService.ACTION_CODE_VIBRATE);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(ShadowSystem.currentTimeMillis(), alarm.getTriggerAtMs());
        assertEquals(AlarmService.ACTION_CODE_VIBRATE, shadowOf(alarm.operation).getSavedIntent().getAction());
        assertEquals(123L, preferences.getLong(Constants.FINISH_TIME, 0));
    }

    @Test
    public void eachActionSetsItsRingerModeAndSilenceFlag() {
        String[] actions = {AlarmService.ACTION_CODE_SILENT, AlarmService.ACTION_CODE_VIBRATE, AlarmService.ACTION_CODE_NORMAL};
        int[] modes = {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL};
        boolean[] silenced = {true, true, false};
        for (int i = 0; i < actions.length; i++) {
            handle(actions[i]);
            assertEquals(actions[i], modes[i], audioManager.getRingerMode());
            // Each default is the opposite of the expected value, so a key that was never written
            // fails instead of passing by default.
            assertEquals(actions[i], silenced[i], preferences.getBoolean(Constants.SILENCE_ENABLED, !silenced[i]));
        }
    }

    @Test
    public void unknownActionChangesNothing() {
        // Vibrate first sets a known, non-normal state; the unknown action "loud" must leave both
        // the ringer and the flag as vibrate left them.
        handle(AlarmService.ACTION_CODE_VIBRATE);

        handle("loud");

        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audioManager.getRingerMode());
        assertEquals(true, preferences.getBoolean(Constants.SILENCE_ENABLED, false));
    }
}
