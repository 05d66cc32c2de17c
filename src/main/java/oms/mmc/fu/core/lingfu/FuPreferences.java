/*
 * Reads and writes the talisman module's flags and strings in the private preferences file
 * "fy_settings", one key per setting. Writes use apply, so they reach memory at once and disk
 * later. Each getter returns its default until its key has been written. Some defaults come from
 * the caller; the fixed ones set first-run behaviour, such as order sync true and data sync false.
 */
package oms.mmc.fu.core.lingfu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The talisman module's settings, kept in one preferences file.
 */
public class FuPreferences {
    private static final String NAME = "fy_settings";

    private static SharedPreferences prefs(Context context) {
        // Fetched on every call; the platform returns the same cached instance for the same name.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Whether the talisman data must be loaded again; the loaders clear it. */
    public static boolean isDataSyncNeeded(Context context) {
        return prefs(context).getBoolean("data_sync", false);
    }

    /**
     * Same value as isDataSyncNeeded.
     */
    public static boolean needSync(Context context) {
        return isDataSyncNeeded(context);
    }

    public static void setDataSyncNeeded(Context context, boolean needed) {
        prefs(context).edit().putBoolean("data_sync", needed).apply();
    }

    public static String getOrderId(Context context) {
        // Returns null until a value is stored under "order_id"; nothing in this class stores it.
        return prefs(context).getString("order_id", null);
    }

    public static boolean isOrderAsync(Context context, boolean def) {
        return prefs(context).getBoolean("order_async", def);
    }

    public static boolean isFirstShow(Context context, String key) {
        // Keys get the "first_show_" prefix, so key "guide" uses "first_show_guide". An unset key
        // counts as a first show.
        return prefs(context).getBoolean("first_show_" + key, true);
    }

    public static void setFirstShow(Context context, String key, boolean first) {
        // Storing false marks the item as already shown.
        prefs(context).edit().putBoolean("first_show_" + key, first).apply();
    }

    public static void setMenuNotice(Context context, boolean notice) {
        prefs(context).edit().putBoolean("menu_notice", notice).apply();
    }

    /** Orders are fetched from the server once on a new install, and again whenever this is set. */
    public static boolean isOrderSyncNeeded(Context context) {
        return prefs(context).getBoolean("order_sync", true);
    }

    public static void setOrderSyncNeeded(Context context, boolean needed) {
        prefs(context).edit().putBoolean("order_sync", needed).apply();
    }

    public static void setPaid(Context context, boolean paid) {
        prefs(context).edit().putBoolean("paid", paid).apply();
    }

    public static String getUserId(Context context) {
        // Returns null when no user id has been stored; nothing in this class writes "user_id".
        return prefs(context).getString("user_id", null);
    }

    public static boolean isUserIdSaved(Context context, boolean def) {
        return prefs(context).getBoolean("user_id_saved", def);
    }

    public static boolean canComment(Context context) {
        return prefs(context).getBoolean("can_comment", false);
    }

    public static boolean isCommentOpen(Context context) {
        return prefs(context).getBoolean("comment_open", false);
    }

    public static void setCommentOpen(Context context, boolean open) {
        prefs(context).edit().putBoolean("comment_open", open).apply();
    }

    public static boolean isCommentReady(Context context) {
        return prefs(context).getBoolean("comment_ready", false);
    }

    public static int getCommentSeconds(Context context, int def) {
        // Returns def until a number of seconds is stored under "comment_seconds".
        return prefs(context).getInt("comment_seconds", def);
    }

    /** The last signed label: name, year, month (0-based, as Calendar keeps it), day, hour, address and wish, comma-joined. */
    public static void saveLastLabel(Context context, String name, String year, String month, String day,
                                     String hour, String addr, String wish) {
        // Example: name "A", year "1990", month "0", day "5", hour "8", address "B" and wish "C"
        // give "A,1990,0,5,8,B,C". A null part is written as "null", and fields are joined without
        // escaping.
        String value = name + "," + year + "," + month + "," + day + "," + hour + "," + addr + "," + wish;
        prefs(context).edit().putString("last_label", value).apply();
    }

    public static String getLastLabel(Context context) {
        return prefs(context).getString("last_label", null);
    }

    public static String getSavedUserInfo(Context context) {
        // Same string as getLastLabel, which is null before the first saveLastLabel.
        return getLastLabel(context);
    }
}
