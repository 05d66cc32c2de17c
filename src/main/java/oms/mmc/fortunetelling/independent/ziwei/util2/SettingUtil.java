package oms.mmc.fortunetelling.independent.ziwei.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The "new" marks of the settings rows: a row is new until it is first clicked; the click and its
 * time are kept under the row's two keys.
 */
public class SettingUtil {

    public static boolean isNew(Context context, String timeKey, String clickKey) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(clickKey, false);
    }

    public static void markClicked(Context context, String timeKey, String clickKey) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(clickKey, true).putLong(timeKey, System.currentTimeMillis()).apply();
    }
}
