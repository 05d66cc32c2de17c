package com.velviria.huangli.util;

/**
 * 日期格式
 */
public class DateUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Whole days from now to the time, rounded down: less than a day ahead gives 0, the past gives a negative number. */
    public static long getDayOffset(long timeMillis) {
        return Math.floorDiv(timeMillis - System.currentTimeMillis(), DAY_MILLIS);
    }

    public static boolean isToday(long timeMillis) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        java.util.Calendar now = java.util.Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        return day.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)
                && day.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** 7 gives "07", 12 gives "12". */
    public static String formatTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
