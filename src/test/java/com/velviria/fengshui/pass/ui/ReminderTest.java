/*
 * Robolectric tests of reminder alarms and notifications. The first test checks that application
 * start schedules two alarms: the NotifyReceiver one at hour 9 and the other at hour 20. The
 * second test saves an unpaid order with OrderStore and runs OrderNotifyReceiver directly. It
 * follows the notification's tap intent into FslpMyOrder to check the listed order. It then
 * switches off the "fengshui_tixing" preference and checks that NotifyReceiver removes its own
 * alarm.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /**
     * Gives the hour of the alarm's trigger time in the default time zone, ignoring minutes. For
     * example, a trigger at 09:30 local time gives 9.
     */
    private static int hourOf(ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarm.getTriggerAtMs());
        return c.get(Calendar.HOUR_OF_DAY);
    }

    @Test
    public void appStartSchedulesDailyAndOrderReminders() {
        Application app = RuntimeEnvironment.getApplication();
        // Idling first lets work posted during application start run before the alarms are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        int daily = -1, order = -1;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Alarms are told apart by the receiver class in their saved intent. Any alarm not
            // aimed at NotifyReceiver counts as the order reminder, which is only sound because
            // exactly two alarms were asserted above.
            if (intent.getComponent().getClassName().equals(NotifyReceiver.class.getName())) {
                daily = hourOf(alarm);
            } else {
                order = hourOf(alarm);
            }
        }
        assertEquals(9, daily);
        assertEquals(20, order);
    }

    /**
     * Counts the scheduled alarms whose PendingIntent targets the given receiver class. The result
     * is 0 when there are none.
     */
    private static int alarmsFor(Application app, Class<?> receiver) {
        int n = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void unpaidOrderIsNotifiedAndSwitchedOffReminderIsCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        OrderMap order = OrderMap.newInstance("o1", "fengshui");
        // A payable value of false marks the order as unpaid, which is the case the order reminder
        // reports.
        order.putBoolean("OrderMap_key_order_payable", false);
        order.putString("OrderMap_key_order_note", "我家");
        order.putString("OrderMap_key_order_fw", "坐北朝南");
        OrderStore.saveOrder(app, order);
        // Calling onReceive directly runs the receiver synchronously on the test thread, with no
        // broadcast dispatch involved.
        new OrderNotifyReceiver().onReceive(app, new Intent(app, OrderNotifyReceiver.class));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // a tap on the reminder opens the orders screen, which lists the unpaid order
        Intent tap = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        // A non-null resolve shows that the target activity is declared in the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(tap, 0));
        ListView list = Robolectric.buildActivity(FslpMyOrder.class, tap).setup().get().findViewById(android.R.id.list);
        // Note, direction and status are matched exactly, including the two spaces before the
        // status.
        assertEquals("我家 坐北朝南  未支付", ((TextView) list.getChildAt(0)).getText().toString());

        assertEquals(1, alarmsFor(app, NotifyReceiver.class));
        // With the switch set to false, the receiver run below is expected to cancel the daily
        // alarm, taking the count from 1 to 0.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("fengshui_tixing", false).commit();
        new NotifyReceiver().onReceive(app, new Intent(app, NotifyReceiver.class));
        assertEquals(0, alarmsFor(app, NotifyReceiver.class));
    }
}
