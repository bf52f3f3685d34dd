/*
 * Switches the phone's ringer between silent, vibrate and normal, and arranges the later switch
 * back to normal. startSilenceServiceNow starts this IntentService at once, and
 * scheduleSilenceServiceOff arms an exact wake-up alarm. Both send an Intent whose action is one
 * of the three codes, and onHandleIntent maps that code to a ringer mode. Shared preferences carry
 * state to the UI: SILENCE_ENABLED and FINISH_TIME.
 */
package com.leaf.silence;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import org.joda.time.Duration;

public class AlarmService extends IntentService {

    /**
     * Each code is sent as the Intent action, and onHandleIntent switches on it.
     */
    public static final String ACTION_CODE_SILENT = "silent";
    public static final String ACTION_CODE_VIBRATE = "vibrate";
    public static final String ACTION_CODE_NORMAL = "normal";

    private AudioManager mAudioManager;

    public AlarmService() {
        super("SilenceAlarmService");
    }

    public AlarmService(String name) {
        super("SilenceAlarmService");
    }

    /**
     * Silent and vibrate both set SILENCE_ENABLED to true, while normal sets it to false. An
     * action that matches none of the three codes leaves both the ringer and the preferences
     * unchanged.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        String actionCode = intent.getAction();
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        switch (actionCode) {
            case ACTION_CODE_SILENT:
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                sharedPreferences.edit().putBoolean(Constants.SILENCE_ENABLED, true).apply();
                break;
            case ACTION_CODE_VIBRATE:
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                sharedPreferences.edit().putBoolean(Constants.SILENCE_ENABLED, true).apply();
                break;
            case ACTION_CODE_NORMAL:
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                sharedPreferences.edit().putBoolean(Constants.SILENCE_ENABLED, false).apply();
                break;
        }
    }

    /**
     * Sets an alarm to deliver actionCode at now plus duration and stores that time as
     * FINISH_TIME. For example, a 90 s duration at 1,000,000 ms fires at 1,090,000 ms. With a null
     * duration the alarm fires at once and FINISH_TIME keeps its old value.
     */
    public static void scheduleSilenceServiceOff(Context context, Duration duration, String actionCode) {
        PendingIntent mPendingIntent = getPendingIntent(context, actionCode);
        long runAt;
        if (duration == null) {
            runAt = System.currentTimeMillis();
        } else {
            runAt = System.currentTimeMillis() + duration.getMillis();
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putLong(Constants.FINISH_TIME, runAt).apply();
        }
        // RTC_WAKEUP: runAt is wall-clock time, and the alarm wakes the device.
        AlarmManagerCompat.setExactAndAllowWhileIdle(context,
                AlarmManager.RTC_WAKEUP,
                runAt,
                mPendingIntent);
    }

    public static void scheduleSilenceServiceOff(Context context, String actionCode) {
        scheduleSilenceServiceOff(context, null, actionCode);
    }

    public static void startSilenceServiceNow(Context context, String actionCode) {
        // Cancel any ongoing alarm
        if (actionCode != null && actionCode.equals(ACTION_CODE_NORMAL)) {
            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            // To cancel ongoing alarms
            PendingIntent pendingNormal = getPendingIntent(context, ACTION_CODE_NORMAL);
            // Cancelling the PendingIntent and its alarm stops a scheduled return to normal from
            // firing later. FINISH_TIME is then set to now, so the countdown finds nothing left.
            pendingNormal.cancel();
            mAlarmManager.cancel(pendingNormal);
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putLong(Constants.FINISH_TIME, System.currentTimeMillis()).apply();
        }
        Intent ringerIntent = new Intent(context, AlarmService.class);
        ringerIntent.setAction(actionCode);
        context.startService(ringerIntent);
    }

    /**
     * The action is part of the Intent's identity, so each code gets its own PendingIntent under
     * request code 0. This is what lets startSilenceServiceNow rebuild and cancel the one that
     * scheduleSilenceServiceOff armed.
     */
    private static PendingIntent getPendingIntent(Context context, String actionCode) {
        Intent ringerIntent = new Intent(context, AlarmService.class);
        ringerIntent.setAction(actionCode);
        return PendingIntent.getService(context, 0, ringerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
