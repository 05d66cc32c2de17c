package oms.mmc.app.baziyunshi.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One-time marks of the bazi home (the "new" dots).
 */
public class SharedPrefsHelper {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bazi_prefs", Context.MODE_PRIVATE);
    }

    /** True until {@link #markShown} was called for the key. */
    public static boolean shouldShow(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    public static void markShown(Context context, String key) {
        prefs(context).edit().putBoolean(key, false).apply();
    }
}
