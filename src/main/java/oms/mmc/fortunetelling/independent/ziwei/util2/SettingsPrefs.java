/*
 * Reads and writes boolean flags and the last ad-display time in the app's default
 * SharedPreferences; commit writes each change synchronously.
 */
package oms.mmc.fortunetelling.independent.ziwei.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

import oms.mmc.numerology.LunarUtil;

public class SettingsPrefs {
    private static SharedPreferences getPrefs(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The key is is_cancle_pay as spelled, the same key that setCancelPay writes; a missing key
     * reads as false.
     */
    public static boolean isCancelPay(final Context context) { // 获取设置中的付费选项

        boolean isCancel = getPrefs(context).getBoolean("is_cancle_pay", false);

        return isCancel;
    }

    public static boolean getFlag(final Context context, String flag) {
        return getPrefs(context).getBoolean(flag, false);
    }

    public static boolean shouldShowAd(final Context context) {
        final SharedPreferences prefs = getPrefs(context);
        // When no time has been recorded, the default is the current time, so the span starts at
        // about now. The LunarUtil.timeBetween result plus one must reach 3 to return true.
        long lasttime = prefs.getLong("admob_show_lasttime", System.currentTimeMillis());
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(lasttime);
        int time = (int) LunarUtil.timeBetween(instance, Calendar.getInstance()) + 1;

        String message = "ziwei google show times:" + time + "  days:" + time / 60 / 60 / 24;

        return (time >= 3);
    }

    /**
     * 记录每次的更新时间
     */
    public static void recordAdShowTime(final Context context) {
        // Stores current epoch milliseconds, which shouldShowAd reads back.
        final SharedPreferences prefs = getPrefs(context);
        prefs.edit().putLong("admob_show_lasttime", System.currentTimeMillis()).commit();
    }

    public static void setCancelPay(final Context context, boolean flag) {
        getPrefs(context).edit().putBoolean("is_cancle_pay", flag).commit();
    }

    public static void setFlag(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }
}
