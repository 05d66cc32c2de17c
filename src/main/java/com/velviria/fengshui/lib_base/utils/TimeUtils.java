package com.velviria.fengshui.lib_base.utils;

import java.util.Calendar;

/**
 * Date checks on millisecond times.
 */
public class TimeUtils {
    /** True when the time falls on today's local date. */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
