package com.velviria.fengshui.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.velviria.fengshui.lib_base.FslpBaseApplication;

import java.util.Date;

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

    /** The id of the person record chosen last. */
    public static void saveRecordId(Context context, String id) {
        prefs(context).edit().putString("record_id", id).apply();
    }

    /** Whether the house directions of the orders were sent to the server. */
    public static boolean isHouseSynced(Context context) {
        return prefs(context).getBoolean("house_synced", false);
    }

    public static void setHouseSynced(Context context, boolean synced) {
        prefs(context).edit().putBoolean("house_synced", synced).apply();
    }

    /** Whether the records of the orders kept on the device were uploaded. */
    public static boolean isRecordsUploaded(Context context) {
        return prefs(context).getBoolean("records_uploaded", false);
    }

    public static void setRecordsUploaded(Context context, boolean uploaded) {
        prefs(context).edit().putBoolean("records_uploaded", uploaded).apply();
    }

    /** A flag or text kept under key, or def when there is none. */
    public static Object get(Context context, String key, Object def) {
        Object value = prefs(context).getAll().get(key);
        return value == null ? def : value;
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** Notes the first use of the screens that ask for a comment. */
    public static void init(Activity activity) {
        if (!prefs(activity).contains("first_use")) {
            prefs(activity).edit().putLong("first_use", System.currentTimeMillis()).apply();
        }
    }

    /** Counts a visit of a screen that asks for a comment. */
    public static void checkComment(Activity activity) {
        init(activity);
        prefs(activity).edit().putInt("comment_visits", prefs(activity).getInt("comment_visits", 0) + 1).apply();
    }

    /** From the second visit on, asks once (per flag) for a comment. */
    public static void showCommentDialog(Activity activity, Date lastDate, String flag) {
        if (prefs(activity).getInt("comment_visits", 0) < 2 || prefs(activity).getBoolean(flag, false)) {
            return;
        }
        put(activity, flag, true);
        new AlertDialog.Builder(activity).setMessage("喜欢这个功能吗？欢迎给我们评论。")
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
