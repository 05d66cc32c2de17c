/*
 * Converts a Gregorian calendar to a lunar date by counting days from 31 January 1900, then
 * subtracting whole lunar years and then months, with leap months taken into account. It also
 * builds display text for the lunar year, month, day and two-hour period. getLunarDescription
 * calls toLunar with the late-night option off and uses Lunar's own string helpers for each part.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.numerology.Lunar;

/**
 * 公历转农历及时辰显示
 */

public class LunarTimeUtils {

    /**
     * This is toLunar's zero point: a day count of 0 from here comes out as lunar year 1900, month
     * 1, day 1.
     */
    static long baseMillis = new GregorianCalendar(1900, 0, 31).getTimeInMillis();

    public static String getTimeName(Context context, int time, boolean isBigEnd, boolean priceHidden) {

        if (priceHidden) {
            return "";
        } else {
            // Without isBigEnd, period 12 becomes index 0; with isBigEnd, 0 becomes 13, so the
            // array then needs 14 entries. priceHidden returns an empty string before any lookup.
            if (isBigEnd || time != 12) {
                if (isBigEnd && time == 0) {
                    time = 13;
                }
            } else {
                time = 0;
            }
            return context.getResources().getStringArray(R.array.oms_mmc_time)[time];
        }
    }


    public static String getLunarDescription(Context context, Calendar cal, boolean isHide) {
        // Because this is fixed to false, 23:00 stays on the same lunar day in this description.
        boolean mIsLateNightZiTime = false;
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        Lunar lunar = toLunar(cal, mIsLateNightZiTime);

        // 流年
        String balinLiuNianDate = lunar.getLunarYear() + context.getString(R.string.oms_mmc_year);

        // 流月
        String balinLiuYueDate = Lunar.getLunarMonthString(context, lunar);
        // 流日
        String balinLiuDate = Lunar.getLunarDayString(context, lunar);
        // 流时
        String balinLiuTime = Lunar.getLunarTimeStringZaowan(context, hour, mIsLateNightZiTime);
        // isHide drops only the hour part and keeps year, month and day.
        if (isHide) {
            return String.format("%s%s%s%s", balinLiuNianDate, balinLiuYueDate, balinLiuDate, "");
        } else {
            return String.format("%s%s%s%s", balinLiuNianDate, balinLiuYueDate, balinLiuDate, balinLiuTime);
        }
    }

    public static Lunar toLunar(Calendar cal, boolean mIsLateNightZiTime) {

        Calendar refcal = Calendar.getInstance();
        long refdtms = 0l;

        refcal.setTimeInMillis(baseMillis);

        refdtms = oms.mmc.numerology.LunarUtils.daysBetween(refcal, cal);
        int iHour = cal.get(Calendar.HOUR_OF_DAY);
        // Hours map to two-hour periods with 23 becoming 12: hour 0 gives 0, hours 1 and 2 give 1,
        // hour 22 gives 11, and hour 23 gives 12.
        int iLunarTime = iHour % 2 == 0 ? iHour / 2 : (iHour + 1) / 2;

        /**
         * 是否启用夜里 23 点使用第二天的农历日期的功能
         */
        if (mIsLateNightZiTime && iHour == 23) {
            // When the option is on, 23:00 counts toward the next day before years and months are
            // subtracted.
            refdtms += 1;
        }

        int iLunarYear = 1900;
        int iYearDay = oms.mmc.numerology.LunarUtils.lunarYearDays(iLunarYear);
        int iLunarMonth = 1;

        int iLunarDay = 0;

        boolean bPassedYearMonth = false;
        boolean bPassedMonth = false;

        // 计算年
        while (true) {
            // The loop stops at lunar year 2100, so later dates leave extra days for the month
            // loop.
            if ((iLunarYear >= 2100)) {
                break;
            }
            if (refdtms < iYearDay) {
                break;
            }
            refdtms -= iYearDay;
            iYearDay = oms.mmc.numerology.LunarUtils.lunarYearDays(++iLunarYear);
        }

        // 闰月
        int iYearMonth = oms.mmc.numerology.LunarUtils.leapMonth(iLunarYear);

        // 计算月
        iLunarMonth = 1;
        // After the regular month whose number matches the leap month is used up, one pass counts
        // the leap month's days without advancing the month number. bPassedMonth keeps this from
        // happening twice.
        while (iLunarMonth < 13 && refdtms > 0) {
            int iFullDay = 0;
            if (bPassedYearMonth && iYearMonth > 0) {
                iFullDay = oms.mmc.numerology.LunarUtils.leapMonthDays(iLunarYear);
                bPassedYearMonth = false;
            } else {
                iFullDay = oms.mmc.numerology.LunarUtils.monthDays(iLunarYear, iLunarMonth);
            }
            if (refdtms < iFullDay) {
                break;
            }
            refdtms -= iFullDay;
            if (iYearMonth == iLunarMonth && !bPassedMonth) {
                bPassedYearMonth = true;
                // 闰月
                bPassedMonth = true;
            } else {
                iLunarMonth++;
            }
        }

        // A date that ends inside the leap month is reported as its month number plus 12, so a
        // leap fourth month becomes 16.
        if (iYearMonth > 0 && iYearMonth == iLunarMonth && bPassedMonth) {
            iLunarMonth += 12;
        }

        // 取得日
        iLunarDay = (int) refdtms + 1 + 0;

        // The day is the zero-based remainder plus one, so 0 days left gives day 1.
        Lunar lunar = Lunar.getInstance();
        lunar.set(cal, iLunarYear, iLunarMonth, iLunarDay, iLunarTime);

        return lunar;
    }

}
