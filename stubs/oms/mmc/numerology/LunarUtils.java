// Stand-in for the maker's lunar calendar library (oms.mmc.numerology): conversions between solar and lunar dates (a leap month as month + 12), month and year lengths, computed by the served cn.6tail lunar package.
package oms.mmc.numerology;

import android.content.Context;

import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;

import java.util.Calendar;

public class LunarUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static Lunar solarToLunar(Calendar cal) {
        Lunar lunar = new Lunar();
        lunar.fill(cal);
        return lunar;
    }

    public static Lunar toLunar(Calendar cal) {
        return solarToLunar(cal);
    }

    /** {@code month} is 1-based. */
    public static Lunar solarToLunar(int year, int month, int day) {
        return solarToLunar(getCalendar(year, month, day));
    }

    /** A solar date (1-based month) at midnight. */
    public static Calendar getCalendar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    /** The solar date of a lunar date; {@code month} above 12 is the leap month {@code month - 12}. */
    public static Calendar lunarToSolar(int year, int month, int day) {
        return lunarToSolar(year, month, day, 0);
    }

    public static Calendar lunarToSolar(int year, int month, int day, int hour) {
        com.nlf.calendar.Solar s = com.nlf.calendar.Lunar.fromYmd(year, month > 12 ? 12 - month : month, day).getSolar();
        Calendar c = getCalendar(s.getYear(), s.getMonth(), s.getDay());
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c;
    }

    public static Calendar lunarToCalendar(int year, int month, int day) {
        return lunarToSolar(year, month, day);
    }

    /** The leap month of the lunar year, 0 when there is none. */
    public static int getLeapMonth(int year) {
        return LunarYear.fromYear(year).getLeapMonth();
    }

    public static int leapMonth(int year) {
        return getLeapMonth(year);
    }

    /** Days of the leap month, 0 when the year has none. */
    public static int leapMonthDays(int year) {
        int leap = getLeapMonth(year);
        return leap == 0 ? 0 : LunarMonth.fromYm(year, -leap).getDayCount();
    }

    public static int getLeapMonthDays(int year) {
        return leapMonthDays(year);
    }

    /** Days of the (not leap) lunar month; above 12 the leap month. */
    public static int monthDays(int year, int month) {
        return LunarMonth.fromYm(year, month > 12 ? 12 - month : month).getDayCount();
    }

    public static int getLunarMonthDays(int year, int month) {
        return monthDays(year, month);
    }

    public static int lunarYearDays(int year) {
        return LunarYear.fromYear(year).getDayCount();
    }

    /** Whole calendar days from {@code from} to {@code to}. */
    public static long daysBetween(Calendar from, Calendar to) {
        Calendar a = getCalendar(from.get(Calendar.YEAR), from.get(Calendar.MONTH) + 1, from.get(Calendar.DAY_OF_MONTH));
        Calendar b = getCalendar(to.get(Calendar.YEAR), to.get(Calendar.MONTH) + 1, to.get(Calendar.DAY_OF_MONTH));
        long offset = b.get(Calendar.DST_OFFSET) - a.get(Calendar.DST_OFFSET);
        return Math.round((b.getTimeInMillis() - a.getTimeInMillis() + offset) / (double) DAY_MILLIS);
    }

    /** Seconds from {@code from} to {@code to}. */
    public static long timeBetween(Calendar from, Calendar to) {
        return (to.getTimeInMillis() - from.getTimeInMillis()) / 1000;
    }

    /** For example 一九九零年 四月初五 午时; {@code noHour} leaves 未知时辰 for the hour. */
    public static String formatLunarDate(Context context, Calendar cal, boolean noHour) {
        Lunar lunar = solarToLunar(cal);
        StringBuilder sb = new StringBuilder();
        for (char c : String.valueOf(lunar.getLunarYear()).toCharArray()) {
            sb.append("〇一二三四五六七八九".charAt(c - '0'));
        }
        sb.append("年 ").append(Lunar.getLunarMonthString(lunar)).append(Lunar.getLunarDayString(context, lunar)).append(' ');
        return sb.append(noHour ? "未知时辰" : Lunar.getLunarTimeStringZaowan(context, cal.get(Calendar.HOUR_OF_DAY), false)).toString();
    }

    /** For example 1990年5月4日 12时; {@code noHour} leaves 未知时辰 for the hour. */
    public static String formatSolarDate(Context context, Calendar cal, boolean noHour) {
        return cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日 "
                + (noHour ? "未知时辰" : cal.get(Calendar.HOUR_OF_DAY) + "时");
    }
}
