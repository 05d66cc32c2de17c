/*
 * Maps the weekday digits 1 to 7 to Chinese characters by exact string match, with 1 as Sunday;
 * any other input, including null, is returned unchanged.
 */
package com.velviria.huangli.util;

public class NumeralConverter {

    /**
     * 将数字 1~7 转成星期的中文（1 为天，2~7 为一至六），其他原样返回
     */
    public static String convertDigitToChinese(String en) {
        if ("1".equals(en)) {
            en = "天";
        } else if ("2".equals(en)) {
            en = "一";
        } else if ("3".equals(en)) {
            en = "二";
        } else if ("4".equals(en)) {
            en = "三";
        } else if ("5".equals(en)) {
            en = "四";
        } else if ("6".equals(en)) {
            en = "五";
        } else if ("7".equals(en)) {
            en = "六";
        }
        return en;
    }

}
