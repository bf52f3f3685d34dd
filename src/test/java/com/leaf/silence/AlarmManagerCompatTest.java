/*
 * Robolectric tests that schedule one alarm through each AlarmManagerCompat method and read it
 * back from the shadow alarm manager. Each test checks the window length, the allow-while-idle
 * flag, the PendingIntent, the type and the trigger time.
 */
package com.leaf.silence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/**
 * Exact and inexact alarms that fire while the device is idle.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmManagerCompatTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A PendingIntent aimed at AlarmService; assertOnlyAlarm compares it by equality with the
     * operation stored on the scheduled alarm.
     */
    private final PendingIntent operation =
            PendingIntent.getService(app, 0, new Intent(app, AlarmService.class), PendingIntent.FLAG_UPDATE_CURRENT);

    /**
     * Requires exactly one scheduled alarm, so any extra alarm scheduled by the call under test
     * fails the size check before the fields are compared.
     */
    private void assertOnlyAlarm(long window, int type, long triggerAtMillis) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
        assertEquals(window, alarm.getWindowLengthMs());
        assertTrue(alarm.isAllowWhileIdle());
        assertEquals(operation, alarm.operation);
        assertEquals(type, alarm.getType());
        assertEquals(triggerAtMillis, alarm.getTriggerAtMs());
    }

    @Test
    public void exactAlarmAllowedWhileIdle() {
        AlarmManagerCompat.setExactAndAllowWhileIdle(app, AlarmManager.RTC_WAKEUP, 5000L, operation);

        // The exact variant must record the shadow's exact-window marker, while the inexact one
        // below must record the heuristic marker; type and trigger time pass through unchanged.
        assertOnlyAlarm(ShadowAlarmManager.WINDOW_EXACT, AlarmManager.RTC_WAKEUP, 5000L);
    }

    @Test
    public void inexactAlarmAllowedWhileIdle() {
        AlarmManagerCompat.setAndAllowWhileIdle(app, AlarmManager.ELAPSED_REALTIME, 7000L, operation);

        assertOnlyAlarm(ShadowAlarmManager.WINDOW_HEURISTIC, AlarmManager.ELAPSED_REALTIME, 7000L);
    }
}
