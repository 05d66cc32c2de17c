/*
 * Writes a boolean synchronously into the app's default SharedPreferences, the same store
 * AlcPreferences.getDefaultPrefs returns for a non-null context.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {
    public static void saveBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
