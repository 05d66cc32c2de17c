// Stand-in for the almanac library's calendar conversions (com.velviria.alg.lunar): those of oms.mmc.numerology.LunarUtils, giving this package's Lunar.
package com.velviria.alg.lunar;

import java.util.Calendar;

public class LunarCalendarUtil extends oms.mmc.numerology.LunarUtils {

    public static Lunar solarToLunar(Calendar cal) {
        return Lunar.of(cal);
    }

    /** {@code month} is 1-based. */
    public static Lunar solarToLunar(int year, int month, int day) {
        return Lunar.of(getCalendar(year, month, day));
    }
}
