/*
 * Reads and writes app settings in two SharedPreferences stores. The default store holds plain
 * long and boolean values with fixed fallbacks. The private "alc_preference" store holds settings
 * whose missing values fall back to defaults declared in the R.xml.alc_default_preference
 * resource. The named feature switches and the week start go through getSettingBoolean and
 * getIntSetting, which look up the XML default before the store is read. readXmlDefault walks that
 * XML on every call, so each settings read parses the resource again.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.preference.PreferenceManager;

import com.velviria.huangli.R;
import com.velviria.huangli.contants.PreferenceConstants;

import org.xmlpull.v1.XmlPullParser;

public class AlcPreferences implements PreferenceConstants {
    /**
     * A null context falls back to the application context held by AppContextHolder.
     */
    public static SharedPreferences getDefaultPrefs(Context context) {
        if (context == null) {
            context = AppContextHolder.getInstance().getContext();
        }
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * commit writes synchronously on the calling thread.
     */
    public static void putLong(Context context, String key, long value) {
        getDefaultPrefs(context).edit().putLong(key, value).commit();
    }

    /**
     * Returns -1 when the key has never been stored.
     */
    public static long getLongValue(Context context, String key) {
        return getDefaultPrefs(context).getLong(key, -1);
    }

    public static boolean getBoolean(Context context, String key) {
        return getDefaultPrefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getDefaultPrefs(context).edit().putBoolean(key, value).commit();
    }

    private static SharedPreferences getSettingsPrefs(Context context) {
        return context.getSharedPreferences("alc_preference", Context.MODE_PRIVATE);
    }

    /**
     * The XML default is computed even when the key is stored, because it is the argument to
     * getBoolean; a key absent from both places reads false.
     */
    public static boolean getSettingBoolean(Context context, String key) {
        return getSettingsPrefs(context).getBoolean(key, getXmlDefaultBoolean(context, key));
    }

    /**
     * Fallback order: the stored value, then the XML item, then defValue.
     */
    public static int getIntSetting(Context context, String key, int defValue) {
        return getSettingsPrefs(context).getInt(key, getXmlDefaultInt(context, key, defValue));
    }

    public static boolean isInternationalEnabled(Context context) {
        return getSettingBoolean(context, "huangli_setting_internation");
    }

    public static boolean isNativeEnabled(Context context) {
        return getSettingBoolean(context, "huangli_setting_native");
    }

    public static boolean isTraditionalEnabled(Context context) {
        return getSettingBoolean(context, "huangli_setting_traditional");
    }

    public static boolean isDaoEnabled(Context context) {
        return getSettingBoolean(context, "huangli_setting_dao");
    }

    public static boolean isFoEnabled(Context context) {
        return getSettingBoolean(context, "huangli_setting_fo");
    }

    //   日历中每周的开始日期是周日还是周一
    public static int getWeekHead(Context context) {
        // With no stored value and no XML item, 1 is returned.
        return getIntSetting(context, "week_head", 1);
    }

    /**
     * Scans START_TAG events for an item element whose key attribute equals key, and returns on
     * the first match. Boolean and Integer values come from the attribute at index 1, the second
     * attribute as written in the tag, while String reads the attribute named value. Returns null
     * when nothing matches, when clazz is another type, or when parsing throws; the exception is
     * printed, and the parser is closed in every case.
     */
    public static <T> T readXmlDefault(Context context, String key, Class<T> clazz) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.alc_default_preference);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if (tagName.equals("item")) {
                        String name = parser.getAttributeValue(null, "key");
                        if (name.equals(key)) {
                            if (clazz == Boolean.class) {
                                boolean b = parser.getAttributeBooleanValue(1, false);
                                return (T)Boolean.valueOf(b);
                            } else if (clazz == Integer.class) {
                                int i = parser.getAttributeIntValue(1, 0);
                                return (T)Integer.valueOf(i);
                            } else if (clazz == String.class) {
                                // String.valueOf turns a missing value attribute into the text
                                // "null".
                                String s = String.valueOf(parser.getAttributeValue(null, "value"));
                                return (T)s;
                            }
                        }

                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return null;
    }


    public static int getXmlDefaultInt(Context context, String key, int defValue) {
        Integer value = readXmlDefault(context, key, Integer.class);
        // Unboxes only when the resource supplied a value; otherwise defValue is returned.
        return value != null ? value : defValue;
    }

    public static boolean getXmlDefaultBoolean(Context context, String key) {
        Boolean value = readXmlDefault(context, key, Boolean.class);
        return value != null ? value.booleanValue() : false;
    }


}
