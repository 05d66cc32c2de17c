package com.talvavan.pay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Birthdays as the person records keep them: local time in 14 digits (yyyyMMddHHmmss), and the
 * zone as whole hours east of UTC.
 */
public class TimeUtils {
    private static final String BIRTHDAY = "yyyyMMddHHmmss";

    public static String formatBirthday(long millis) {
        return new SimpleDateFormat(BIRTHDAY, Locale.US).format(millis);
    }

    /** The time of a stored birthday; one that cannot be read gives the current time. */
    public static long parseMillis(String birthday) {
        try {
            return new SimpleDateFormat(BIRTHDAY, Locale.US).parse(birthday).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    public static int getTimezone() {
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }
}
