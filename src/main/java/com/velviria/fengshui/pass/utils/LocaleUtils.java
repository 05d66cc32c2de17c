/*
 * Tells whether the app's resources run in Chinese by checking the language code of the first
 * locale in the configuration. The region is ignored, so zh-CN and zh-TW both count.
 */
package com.velviria.fengshui.pass.utils;

import android.content.Context;

import java.util.Locale;

/**
 * The language the app runs in.
 */
public class LocaleUtils {

    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return Locale.CHINESE.getLanguage().equals(locale.getLanguage());
    }
}
