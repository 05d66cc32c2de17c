package com.talvavan.pay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Birthdays as the person records keep them (local time, yyyyMMddHHmmss; see DateUtils), and the
 * zone as whole hours east of UTC.
 */
public class TimeUtils {

    public static String formatBirthday(long millis) {
        return DateUtils.formatTime(millis);
    }

    /** The time of a stored birthday; one that cannot be read gives the current time. */
    public static long parseMillis(String birthday) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(birthday).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    public static int getTimezone() {
        return DateUtils.getTimezone();
    }
}
