/*
 * Small helpers around private SharedPreferences files; checkAndMarkFirst keeps one-time flags in
 * the "alc_init_first" file.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    public static boolean isFirstShow(Context context, String key){
        return checkAndMarkFirst(context, key, true);
    }

    /**
     * Returns the stored flag, treating a missing key as def, and whenever that value equals def
     * it stores !def. With isFirstShow (def true), the first call returns true and saves false,
     * and later calls return false.
     */
    public static boolean checkAndMarkFirst(Context context, String key, boolean def){
        SharedPreferences sp = context.getSharedPreferences("alc_init_first", Context.MODE_PRIVATE);
        boolean first = sp.getBoolean(key, def);
        if (first == def){
            sp.edit().putBoolean(key, !def).commit();
        }
        return first;
    }
    /**
     * key is the name of the preferences file, not an entry in it.
     */
    public static SharedPreferences getPrefs(Context context, String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }
}
