package com.velviria.huangli.util;

/**
 * 日期格式
 */
public class DateUtils {

    /** 7 gives "07", 12 gives "12". */
    public static String formatTwoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
