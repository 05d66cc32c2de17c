/*
 * Converts lunar months to solar date strings through LunarUtil. buildMonthRange turns a lunar
 * month into a solar "start~end" string, either with the year or as month.day. getDateByOffset
 * picks the previous, current, next or containing lunar month and parses the start of that range
 * back into a Calendar. The format helpers move the passed Calendar back one day in place when
 * prevDay is set.
 */
package oms.mmc.fortunetelling.independent.ziwei.util2;

import java.util.Calendar;

import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarUtil;

/**
 * 日期相关工具方法合集。
 *
 */
public class LunarDateUtil {

    /**
     * With prevDay the caller's calendar is shifted, not a copy. Calendar.MONTH is zero-based, so
     * MONTH 2 and day 5 give "3.5".
     */
    public static String formatMonthDay(Calendar calendar, boolean prevDay) {
        if (prevDay) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return String.format("%d.%d", month, day);
    }

    public static StringBuilder buildMonthRange(int month, int year, boolean detailTag) {
        StringBuilder range = new StringBuilder();
        // Months above 12 are reduced by 12 and the year is left as passed, e.g. 13 becomes month
        // 1 of the same year.
        if (month > 12) {
            month -= 12;
        }
        Calendar calendar = LunarUtil.lunarToSolar(year, month, 1);
        // The end is the day before the next lunar month starts, so lunar month 12 looks up month
        // 1 of the following year.
        Calendar endCalendar = month == 12 ? LunarUtil.lunarToSolar(year + 1, 1, 1)
                : LunarUtil.lunarToSolar(year, month + 1, 1);
        String start = !detailTag ? formatFullDate(
                calendar, false) : formatMonthDay(calendar, false);
        String end = !detailTag ? formatFullDate(endCalendar, true) : formatMonthDay(endCalendar, true);
        range.append(start).append("~").append(end);
        return range;
    }

    public static String formatFullDate(Calendar calendar, boolean prevDay) {
        if (prevDay) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return String.format("%d-%d-%d", calendar.get(Calendar.YEAR), month, day);
    }

    /**
     * Offsets -1 and 1 step back or forward from the lunar month of calendar. Offset 0 uses
     * today's lunar month and ignores calendar, and 2 uses the month containing calendar. Any
     * other offset returns the current time unchanged.
     */
    public static Calendar getDateByOffset(int offset, Calendar calendar) {
        StringBuilder sb = null;
        Calendar todayCalendar = Calendar.getInstance();
        Lunar lunarCalendar;
        switch (offset) {
            case -1:
                sb = prevLunarMonthRange(calendar);
                break;
            case 0:
                lunarCalendar = LunarUtil.solarToLunar(todayCalendar);
                sb = buildMonthRange(lunarCalendar.getLunarMonth(), lunarCalendar.getLunarYear(), false);
                break;
            case 1:
                sb = nextLunarMonthRange(calendar);
                break;
            case 2:
                lunarCalendar = LunarUtil.solarToLunar(calendar);
                sb = buildMonthRange(lunarCalendar.getLunarMonth(), lunarCalendar.getLunarYear(), false);
                break;
        }
        if (sb == null) return todayCalendar;

        // Only the range start "Y-M-D" is parsed; the result keeps the current time of day.
        String[] split = sb.toString().split("~")[0].split("-");
        todayCalendar.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);
        todayCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[2]));
        todayCalendar.set(Calendar.YEAR, Integer.parseInt(split[0]));
        return todayCalendar;
    }

    private static StringBuilder nextLunarMonthRange(Calendar calendar) {
        Lunar lunarCalendar = LunarUtil.solarToLunar(calendar);
        StringBuilder sb;
        if (lunarCalendar.getLunarMonth() == 12) {
            sb = buildMonthRange(1, lunarCalendar.getLunarYear() + 1, false);
        } else {
            sb = buildMonthRange(lunarCalendar.getLunarMonth() + 1, lunarCalendar.getLunarYear(), false);
        }
        return sb;
    }

    private static StringBuilder prevLunarMonthRange(Calendar calendar) {
        Lunar lunarCalendar = LunarUtil.solarToLunar(calendar);
        StringBuilder sb;
        if (lunarCalendar.getLunarMonth() == 1) {
            sb = buildMonthRange(12, lunarCalendar.getLunarYear() - 1, false);
        } else {
            sb = buildMonthRange(lunarCalendar.getLunarMonth() - 1, lunarCalendar.getLunarYear(), false);

        }
        return sb;
    }
}
