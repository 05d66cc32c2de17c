package com.talvavan.pay;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the pay and records servers take them.
 */
public class DateUtils {
    public static String formatDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** A birth time as the records keep it: yyyyMMddHHmmss. */
    public static String formatTime(long millis) {
        return formatDate("yyyyMMddHHmmss", millis);
    }

    /** This device's offset from UTC now, in whole hours. */
    public static int getTimezone() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }
}
