package com.velviria.fengshui.lib_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velviria.fengshui.lib_base.FslpBaseApplication;

/**
 * Small values the app keeps between runs: compass video unlocks, pending-buy flags and the
 * reminder times.
 */
public class NameUtils {
    private static final String PREFS = "fslp_name_utils";

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : FslpBaseApplication.appContext;
        return c.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Records that the compass with this title was unlocked now (by a video). */
    public static void saveTitle(Context context, String title) {
        prefs(context).edit().putLong("unlock_" + title, System.currentTimeMillis()).apply();
    }

    /** The time the compass with this title was unlocked, 0 if never. */
    public static long getSavedValue(Context context, String title) {
        return prefs(context).getLong("unlock_" + title, 0);
    }

    public static boolean getBuyPending(String key) {
        return prefs(null).getBoolean(key, false);
    }

    public static void setBuyPending(String key, boolean pending) {
        prefs(null).edit().putBoolean(key, pending).apply();
    }

    public static void setNotifyTime(Context context, long time) {
        prefs(context).edit().putLong("notify_time", time).apply();
    }

    public static long getNotifyTime(Context context) {
        return prefs(context).getLong("notify_time", 0);
    }

    public static void setNotified(Context context, boolean notified) {
        prefs(context).edit().putBoolean("notified", notified).apply();
    }

    public static void setOrderNotifyTime(Context context, long time) {
        prefs(context).edit().putLong("order_notify_time", time).apply();
    }

    /** -1 when the order reminder was never shown. */
    public static long getOrderNotifyTime(Context context) {
        return prefs(context).getLong("order_notify_time", -1);
    }

    public static void setOrderNotified(Context context, boolean notified) {
        prefs(context).edit().putBoolean("order_notified", notified).apply();
    }
}
