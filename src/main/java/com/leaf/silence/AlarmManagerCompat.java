package com.leaf.silence;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Chooses the Doze-aware alarm calls on API 23 and above and falls back to the plain calls on
 * older releases, which have no Doze mode.
 */
public class AlarmManagerCompat{

    private static final String TAG = AlarmManagerCompat.class.getSimpleName();

    public AlarmManagerCompat(Context context) {
    }

    /**
     * Fires an intent after the delay (does not repeat), even if the device is in Doze mode.
     */
    public static void setAndAllowWhileIdle(Context context, int type, long triggerAtMillis, PendingIntent
            operation) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Log.v(TAG, "setAndAllowWhileIdle isAtLeastMarshmallow()" + isAtLeastMarshmallow());
        // Below API 23 the inexact set() is used, so delivery may be batched and fire later than
        // triggerAtMillis.
        if (isAtLeastMarshmallow()) {
            manager.setAndAllowWhileIdle(type, triggerAtMillis, operation);
        } else {
            manager.set(type, triggerAtMillis, operation);
        }
    }

    private static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Fires an intent after the delay (does not repeat), even if the device is in Doze mode.
     */
    public static void setExactAndAllowWhileIdle(Context context, int type, long triggerAtMillis, PendingIntent
            operation) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Log.v(TAG, "setExactAndAllowWhileIdle isAtLeastMarshmallow()" + isAtLeastMarshmallow());
        if (isAtLeastMarshmallow()) {
            // Without the AllowWhileIdle variant an alarm due during Doze would wait for the next
            // maintenance window.
            manager.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
        } else {
            manager.setExact(type, triggerAtMillis, operation);
        }
    }
}
