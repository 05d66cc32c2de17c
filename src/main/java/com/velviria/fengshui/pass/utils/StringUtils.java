/*
 * Treats null, empty, and exactly "null" or "NULL" as empty; other casings such as "Null" are not.
 */
package com.velviria.fengshui.pass.utils;

public class StringUtils {

    /**
     * 判断字符串是否为null、空或"null"/"NULL"
     */
    public static boolean isNullOrEmpty(CharSequence str) {

        // String.equals matches only String arguments, so a StringBuilder holding "null" counts as
        // non-empty.
        if (str == null || str.length() == 0 || "NULL".equals(str)
                || "null".equals(str)) {
            return true;
        } else {
            return false;
        }
    }
}
