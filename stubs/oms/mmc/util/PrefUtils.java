// Stand-in for the maker's util SDK: app preferences; the flag records that the rating prompt was answered.
package oms.mmc.util;

import android.content.Context;

public class PrefUtils {
    private static final String PREFS = "oms_mmc_prefs";

    public static boolean getFlag(Context context, boolean defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("prompt_flag", defaultValue);
    }

    public static void setFlag(Context context, boolean value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("prompt_flag", value).apply();
    }
}
