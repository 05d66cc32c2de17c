/*
 * Sends a reminder at most once per calendar day while some stored order has its payable flag
 * false. Each broadcast cancels the pending alarm and stops if the "order_tixing" preference is
 * off or no such order exists. Otherwise it schedules the next alarm for tomorrow at 20:00. The
 * notification is then shown the first time (stored time -1), or when the last one was on another
 * calendar day and the broadcast arrives at or after 20:00. markNotifyShown saves the time and
 * flag through NameUtils before posting, and the same-day check reads that time next time.
 */
package com.velviria.fengshui.pass.ui;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.NameUtils;

import java.util.Calendar;
import java.util.List;

import oms.mmc.notification.channel.NotificationHelper;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;

public class OrderNotifyReceiver extends BroadcastReceiver {
    /**
     * The time of the daily alarm: 20:00, the time onReceive checks for.
     */
    private static int hour = 20, minute;
    /**
     * Time compared against in onReceive. It is reset to 20:00 on every broadcast, separately from
     * the alarm time fields.
     */
    private static int checkHour, checkMinute;
    private static SharedPreferences preferences;
    /**
     * Layout of the notification body. showNotification also passes this value to
     * NotificationManager.cancel before posting.
     */
    private static final int notifyLayoutId = R.layout.notify_layout;//顶部notification布局
    /**
     * Filled by hasUnpayableOrders with the orders currently in OrderStore.
     */
    private List<OrderMap> orderMaps = null;

//    ------------------------- 静态方法 开始 -------------------------------

    public static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, OrderNotifyReceiver.class);
        // Uses the same intent and request code 0 as scheduleAlarm, so the PendingIntent matches
        // and the scheduled alarm is removed.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static void scheduleAlarm(Context context) {

        Intent intent = new Intent(context, OrderNotifyReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        // Always targets the next day at 20:00 with seconds zeroed; milliseconds are kept from the
        // current time.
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
        am.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, AlarmManager.INTERVAL_DAY, sender);
    }

    /**
     * 显示顶部通知
     */
    private static void showNotification(Context context) {
        Intent intent = new Intent();
        // Opens the order screen by class name with "go_order" set. FLAG_UPDATE_CURRENT refreshes
        // the extras of an existing PendingIntent with request code 0.
        intent.setClassName(context, "com.velviria.fengshui.pass.ui.FslpMyOrder");
        intent.putExtra("go_order", true);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        //兼容8.0+ 通知机制
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created before the notification is built, since on Android 8.0+ a
        // notification is posted to a channel by id.
        NotificationHelper.createChannel(notificationManager, "com.oms.fslp", "精品推荐");
        notificationManager.cancel(notifyLayoutId);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = NotificationHelper.createNotification(context, "com.oms.fslp");
        } else {
            notification = new Notification();
        }
        notification.when = System.currentTimeMillis();
        // Auto-cancel removes the notification when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.icon = R.drawable.ic_launcher_lp;
        notification.contentIntent = contentIntent;

        // A custom RemoteViews layout supplies the title and body from string resources instead of
        // the standard template.
        notification.contentView = new RemoteViews(context.getPackageName(), notifyLayoutId);
        notification.contentView.setTextViewText(R.id.push_message_title_noti_layout, context.getResources().getString(R.string.fslp_notification_text3));//标题
        notification.contentView.setTextViewText(R.id.push_message_textView_noti_layout, context.getResources().getString(R.string.fslp_notification_text4));//内容
        int notificationId = 1;
        notificationManager.notify(notificationId, notification);
    }

    public static void markNotifyShown(Context context) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        NameUtils.setOrderNotifyTime(context, currentTime);
        NameUtils.setOrderNotified(context, true);
        showNotification(context);
    }

//    ------------------------- 静态方法 结束 -------------------------------

    /**
     * whether has unpayable orders
     *
     * @param context
     * @return true; has  false; not have
     */
    public boolean hasUnpayableOrders(Context context) {
        // Stops at the first order whose payable flag is false, and a missing flag counts as
        // false. An empty store gives false.
        orderMaps = OrderStore.getOrders(context);
        if (orderMaps.size() == 0) {
            return false;
        } else {
            for (int i = 0; i < orderMaps.size(); i++) {
                boolean payable = orderMaps.get(i).getBoolean("OrderMap_key_order_payable", false);
                if (!payable) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        checkHour = 20;
        checkMinute = 0;
        //取消AlarmManager
        cancelAlarm(context);
        // The preference counts as on when it has never been set.
        if (!preferences.getBoolean("order_tixing", true)) {
            return;
        }


        // Returning here skips scheduleAlarm after cancelAlarm has run, so the daily chain stops
        // until something schedules it again; the preference check above has the same effect.
        if (!hasUnpayableOrders(context)) {
            return;
        }

        //开启 新的AlarmManager,下一次的提醒
        scheduleAlarm(context);

        Calendar current = Calendar.getInstance();
        if (context == null) {
            return;
        }
        //上次提醒的时间
        long lasttime = NameUtils.getOrderNotifyTime(context);

        {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(lasttime);
            Lunar lunar = LunarConverter.toLunar(c);
            String time = "lasttime == y:" + lunar.getSolarYear() + " m:" + lunar.getSolarMonth() + " d:" + lunar.getSolarDay() + " h:" + lunar.getSolarHour() + " m:" + lunar.getSolarMinute();
            String time2 = "lasttime=" + lasttime;
        }
        // -1 means no earlier notification, so the notification is shown right away on this
        // broadcast, whatever the hour.
        if (lasttime == -1) {
            markNotifyShown(context);
            return;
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

        //今天已经提醒过,不再提醒
        if (currentyear == lastYear && lastMonth == currentmonth &&
                currentdate == lastDate) {
            return;
        }
        current = Calendar.getInstance();
        //当前的时分
        int temphour = current.get(Calendar.HOUR_OF_DAY);
        int tempminute = current.get(Calendar.MINUTE);
        {
            String time = "current hour:minute " + temphour + ":" + tempminute;
        }
        // Apart from the first-time case, the notification is shown only when the broadcast lands
        // at or after 20:00.
        if (temphour > checkHour || (temphour == checkHour && tempminute >= checkMinute)) {
            markNotifyShown(context);
        }
    }

}
