// Stand-in for the maker's util SDK (not served here): solar and lunar dates as display text.
package oms.mmc.util;

import android.content.Context;

public class DateFormatUtils {
    public static String formatSolarDate(Context context, int year, int month, int day) {
        return year + "年" + month + "月" + day + "日";
    }

    public static String formatLunarDate(Context context, int year, int month, int day, boolean leap) {
        return "农历" + year + "年" + (leap ? "闰" : "") + month + "月" + day + "日";
    }
}
