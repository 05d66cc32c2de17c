/*
 * Maps the resource configuration locale to numeric language codes, and to a language_country
 * string used as a request parameter. The static languageMode lets an in-app choice override the
 * system locale.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.FslpBaseApplication;

import java.util.Locale;

import oms.mmc.interfaces.PayResultCallback;

public class LocaleUtils implements PayResultCallback {
	/**1:简体中文，2:繁体中文，3:English，其他:跟随系统*/
	public static int languageMode = 0;

	/** 返回 0:简体中文，1:繁体中文，2:English */
	public static int getLanguageType(Context context) {
		if(context == null) {
			context = FslpBaseApplication.application;
		}
        Locale l = context.getResources().getConfiguration().locale;
        String country = l.getCountry();
        String language = l.getLanguage();
        String message = "[language] language:" + language + "  country:" + country;
		// Only "zh" is matched case-insensitively. zh_CN gives 0; every other zh country, and any
		// language other than zh or en, gives 1; "en" gives 2.
		if (language.equalsIgnoreCase("zh")) {
			if ("CN".equals(country)) {
				return 0;
			} else if ("HK".equals(country)) {
				return 1;
			} else if ("TW".equals(country)) {
				return 1;
			} else {
				return 1;
			}
		} else if (language.equals("en"))
			return 2;
		else
			return 1;
	}

	public static String getLocaleString(Context context) {
        if (context == null) {
            return "zh";
        } else {
            Locale l = context.getResources().getConfiguration().locale;
            String language = l.getLanguage();
            String country = l.getCountry();
            // For example, zh with CN gives "zh_CN", and en with no country gives "en".
            return language + (TextUtils.isEmpty(country) ? "" : "_" + country);
        }
    }

	/**
	 * languageMode 1, 2 and 3 become 0, 1 and 2. Any other value, including the initial 0, defers
	 * to the locale through getLanguageType.
	 */
	public static int getLanguageMode(Context context) {
		if ( 1 == languageMode) {
			return 0;
		} else if (2 == languageMode) {
			return 1;
		} else if (3 == languageMode) {
			return 2;
		}else {
			return getLanguageType(context);
		}
	}
}
