// Stand-in for the maker's lunar calendar library (oms.mmc.numerology): one moment as solar date, lunar date (a leap month as month + 12) and cyclical (sexagenary) indexes, computed by the served cn.6tail lunar package.
package oms.mmc.numerology;

import android.content.Context;

import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;

import java.util.Calendar;

public class Lunar {
    protected Calendar calendar;
    protected int solarYear, solarMonth, solarDay, solarHour, solarMinute;
    protected int lunarYear, lunarMonth, lunarDay, lunarTime;
    protected int cyclicalYear, cyclicalMonth, cyclicalDay, cyclicalTime, animal;

    public static Lunar getInstance() {
        return LunarUtils.solarToLunar(Calendar.getInstance());
    }

    /** Fills every field from the solar moment {@code cal}. */
    protected void fill(Calendar cal) {
        com.nlf.calendar.Lunar l = Solar.fromYmdHms(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 0).getLunar();
        int m = l.getMonth();
        set(cal, l.getYear(), m < 0 ? 12 - m : m, l.getDay(), getLunarTime(cal.get(Calendar.HOUR_OF_DAY)));
    }

    /** Sets the solar moment and the given lunar date; the cyclical indexes follow the solar moment. */
    public void set(Calendar cal, int lunarYear, int lunarMonth, int lunarDay, int lunarTime) {
        calendar = (Calendar) cal.clone();
        solarYear = cal.get(Calendar.YEAR);
        solarMonth = cal.get(Calendar.MONTH) + 1;
        solarDay = cal.get(Calendar.DAY_OF_MONTH);
        solarHour = cal.get(Calendar.HOUR_OF_DAY);
        solarMinute = cal.get(Calendar.MINUTE);
        this.lunarYear = lunarYear;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.lunarTime = lunarTime;
        com.nlf.calendar.Lunar l = Solar.fromYmdHms(solarYear, solarMonth, solarDay, solarHour, solarMinute, 0).getLunar();
        cyclicalYear = cyclical(l.getYearGanIndexExact(), l.getYearZhiIndexExact());
        cyclicalMonth = cyclical(l.getMonthGanIndexExact(), l.getMonthZhiIndexExact());
        cyclicalDay = cyclical(l.getDayGanIndex(), l.getDayZhiIndex());
        cyclicalTime = cyclical(l.getTimeGanIndex(), l.getTimeZhiIndex());
        animal = l.getYearZhiIndex();
    }

    /** The index 0..59 of the stem-branch pair (0 = jia zi). */
    public static int cyclical(int gan, int zhi) {
        return (6 * gan - 5 * zhi + 60) % 60;
    }

    /** Hour of day to the two-hour period 0..12 (23 gives 12, the late zi hour). */
    public static int getLunarTime(int hour) {
        return (hour + 1) / 2;
    }

    public static int getTianGanIndex(int cyclical) {
        return cyclical % 10;
    }

    public static int getDiZhiIndex(int cyclical) {
        return cyclical % 12;
    }

    public static String getCyclicalString(Context context, int cyclical) {
        return LunarUtil.JIA_ZI[cyclical % 60];
    }

    public static String getLunarMonthString(Context context, Lunar lunar) {
        return getLunarMonthString(lunar);
    }

    public static String getLunarDayString(Context context, Lunar lunar) {
        return LunarUtil.DAY[lunar.lunarDay];
    }

    /** The two-hour period of {@code hour} (zi split into early and late). */
    public static String getLunarTimeStringZaowan(Context context, int hour, boolean lateZiIsNextDay) {
        if (hour == 0) return "早子时";
        if (hour == 23) return "晚子时";
        return LunarUtil.ZHI[getLunarTime(hour) + 1] + "时";
    }

    protected static String getLunarMonthString(Lunar lunar) {
        int m = lunar.lunarMonth;
        return (m > 12 ? "闰" + LunarUtil.MONTH[m - 12] : LunarUtil.MONTH[m]) + "月";
    }

    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }

    public int getSolarYear() { return solarYear; }
    public int getSolarMonth() { return solarMonth; }
    public int getSolarDay() { return solarDay; }
    public int getSolarHour() { return solarHour; }
    public int getSolarMinute() { return solarMinute; }
    public int getLunarYear() { return lunarYear; }
    public int getLunarMonth() { return lunarMonth; }
    public int getLunarDay() { return lunarDay; }
    public int getLunarTime() { return lunarTime; }
    public int getCyclicalYear() { return cyclicalYear; }
    public int getCyclicalMonth() { return cyclicalMonth; }
    public int getCyclicalDay() { return cyclicalDay; }
    public int getCyclicalTime() { return cyclicalTime; }
    public int getAnimal() { return animal; }
}
