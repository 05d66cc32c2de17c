// Stand-in for the maker's notification SDK: creates the notification channel and a notification on it.
package oms.mmc.notification.channel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

    public static void createChannel(NotificationManager manager, String channelId, String name) {
        manager.createNotificationChannel(new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT));
    }

    public static Notification createNotification(Context context, String channelId) {
        return new Notification.Builder(context, channelId).build();
    }
}
