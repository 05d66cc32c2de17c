/*
 * Base for a receiver that re-arms itself on a timer. Every broadcast it gets resets a repeating
 * RTC_WAKEUP alarm that points back at the concrete subclass, and then it passes the intent to
 * onNotice. The interval is read from getIntervalMillis on the first receive, and any value under
 * 1000 ms becomes one hour.
 */
package oms.mmc.fu.core.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Description：广播基类, 定时循环接收Intent
 */
public abstract class AbsNoticeReceiver extends BroadcastReceiver {


    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private long intervalMillis = 1 * 60 * 60 * 1000L;
    private boolean firstReceive = true;

    /**
     *  执行计划任务...
     */
    private void scheduleAlarm(Context context) {
        // Built once per instance. The same class, action and request code 50 yield a matching
        // PendingIntent, so cancelAlarm clears an alarm that was set earlier.
        if (alarmManager == null || pendingIntent == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, this.getClass());
            intent.setAction("oms.mmc.ACTION_NOTICE_STEP");
            pendingIntent = PendingIntent.getBroadcast(context, 50, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Cancelling first means each receipt replaces the alarm, and the next repeat starts one
        // interval after this receive.
        cancelAlarm();
        startRepeating();
    }

    protected long getIntervalMillis() {
        return 1 * 60 * 60 * 1000L;
    }

    /**
     * 启动循环操作
     */
    protected void startRepeating() {
        // Needs the alarmManager and pendingIntent created by scheduleAlarm; the first firing
        // comes one interval from now.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis, intervalMillis, pendingIntent);
    }

    /**
     * 停止循环操作
     */
    protected void cancelAlarm() {
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (firstReceive) {
            firstReceive = false;
            intervalMillis = getIntervalMillis();
            if (intervalMillis < 1000) {
                intervalMillis = 1 * 60 * 60 * 1000L;
            }
        }

        scheduleAlarm(context);
        onNotice(context, intent);
    }

    protected abstract void onNotice(Context context, Intent intent);
}
