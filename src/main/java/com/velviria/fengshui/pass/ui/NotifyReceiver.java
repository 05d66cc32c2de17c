/*
 * Keeps a once-a-day alarm chain going. Each broadcast cancels the pending alarm and saves the
 * current time as the last notification time. While the "fengshui_tixing" preference is on (the
 * default), it schedules tomorrow's alarm at the hour and minute from default preferences, which
 * is 9:00 when unset. hour and minute are static fields set only in onReceive, so a scheduleAlarm
 * call before any broadcast in the process uses 0:00. The rest of onReceive compares the stored
 * time and the current clock against the chosen time.
 */
package com.velviria.fengshui.pass.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velviria.fengshui.lib_base.utils.NameUtils;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;

public class NotifyReceiver extends BroadcastReceiver {
    private static int hour;
    private static int minute;
    private static SharedPreferences preferences;

    /**
     * Uses the same component and request code 0 as scheduleAlarm, so the PendingIntent matches
     * and its alarm is removed.
     */
    public static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, com.velviria.fengshui.pass.ui.NotifyReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void scheduleAlarm(Context context) {

        Intent intent = new Intent(context, com.velviria.fengshui.pass.ui.NotifyReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        // Always targets tomorrow, even if the time has not passed today: with 9:00, a broadcast
        // at 8:00 on the 5th sets the alarm for the 6th at 9:00:00.
        calendar.add(Calendar.DATE, 1);

        // 我们设置的时间是设置的 {@link #hour}:{@link #minute}
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        long triggerTime = calendar.getTimeInMillis();
        {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(triggerTime);
            Lunar lunar = LunarConverter.toLunar(c);
            String time = "next == y:" + lunar.getSolarYear() + " m:" + lunar.getSolarMonth() + " d:" + lunar.getSolarDay() + " h:" + lunar.getSolarHour() + " m:" + lunar.getSolarMinute();
        }

        // Schedule the alarm!
        // The alarm repeats every 24 hours, counted from the first trigger.
        am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, AlarmManager.INTERVAL_DAY, sender);
    }



    /**
     * Runs onReceive right away through an explicit broadcast, outside the alarm schedule.
     */
    public static void sendNotifyBroadcast(Context context) {
        Intent intent = new Intent(context, com.velviria.fengshui.pass.ui.NotifyReceiver.class);
        context.sendBroadcast(intent);
    }

    /**
     * The time saved here is what onReceive later reads back through NameUtils.getNotifyTime.
     */
    public static void markNotifyShown(Context context) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        NameUtils.setNotifyTime(context, currentTime);
        NameUtils.setNotified(context, true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reloaded on each broadcast so that scheduleAlarm uses the latest chosen time.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        hour = preferences.getInt("hour", 9);
        minute = preferences.getInt("minute", 0);

        //取消AlarmManager
        cancelAlarm(context);
        // This runs before the preference check, so the stored time is updated even with reminders
        // off. The last time read further down is therefore the time saved by this call.
        markNotifyShown(context);
        // 如果提醒未开启 直接return
        if (!preferences.getBoolean("fengshui_tixing", true)) {
            return;
        }

        //开启 新的AlarmManager,下一次的提醒
        scheduleAlarm(context);

        Calendar current = Calendar.getInstance();
        if (context == null) {
            return;
        }
        //上次提醒的时间
        long lasttime = NameUtils.getNotifyTime(context);

        {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(lasttime);
            Lunar lunar = LunarConverter.toLunar(c);
            String time = "lasttime == y:" + lunar.getSolarYear() + " m:" + lunar.getSolarMonth() + " d:" + lunar.getSolarDay() + " h:" + lunar.getSolarHour() + " m:" + lunar.getSolarMinute();
            String time2 = "lasttime=" + lasttime;
        }

        //获取当前时间的 年月日
        int currentyear = current.get(Calendar.YEAR);
        int currentmonth = current.get(Calendar.MONTH);
        int currentdate = current.get(Calendar.DATE);
        //获取上次提醒时间的 年月日
        current.setTimeInMillis(lasttime);
        int lastYear = current.get(Calendar.YEAR);
        int lastMonth = current.get(Calendar.MONTH);
        int lastDate = current.get(Calendar.DATE);


        //同年同月且与上次提醒相隔超过一天,不提醒
        if (currentyear == lastYear && lastMonth == currentmonth &&
                Math.abs(currentdate - lastDate) > 1) {
            return;
        }
        current = Calendar.getInstance();
        //当前的时分
        int temphour = current.get(Calendar.HOUR_OF_DAY);
        int tempminute = current.get(Calendar.MINUTE);
        {
            String time = "current hour:minute " + temphour + ":" + tempminute;
        }
        if (temphour == hour && tempminute == minute) {
            markNotifyShown(context);
            return;
        }
    }
}
