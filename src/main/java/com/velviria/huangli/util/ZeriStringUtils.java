/*
 * String helpers for almanac text that uses '#' as a separator.
 */
package com.velviria.huangli.util;

import android.text.TextUtils;

import oms.mmc.callback.PayResultCallback;

public class ZeriStringUtils implements PayResultCallback {

    /**
     * Null or empty input gives ""; otherwise each '#' becomes a space, so "甲#子" gives "甲 子".
     */
    public static String replaceHashWithSpace(String content) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else {
            if (content.contains("#")) {
                content = content.replaceAll("#", " ");
            }
        }
        return content;
    }

    public static String stripSpaces(String content) {
        return replaceHashWithSpace(content).replaceAll(" ", "");
    }

    /**
     * Returns null, not an empty array, for null or empty input.
     */
    public static String[] splitByHash(String content) {
        return TextUtils.isEmpty(content) ? null : content.split("#");
    }

}
