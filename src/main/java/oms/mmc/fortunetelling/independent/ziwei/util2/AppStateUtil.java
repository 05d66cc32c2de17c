package oms.mmc.fortunetelling.independent.ziwei.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user has done with the analysis screen: the rating prompt's state, the tabs opened and
 * the exits.
 */
public final class AppStateUtil {

    /** Time away (in the store) that counts as a rating. */
    private static final long RATE_MILLIS = 10_000;

    private AppStateUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ziwei_app_state", Context.MODE_PRIVATE);
    }

    public static boolean isRated(Context context) {
        return prefs(context).getBoolean("rated", false);
    }

    public static boolean isRatePending(Context context) {
        return prefs(context).getLong("rate_pending_since", 0) > 0;
    }

    public static void setRatePending(Context context, boolean pending) {
        prefs(context).edit().putLong("rate_pending_since", pending ? System.currentTimeMillis() : 0).apply();
    }

    /** A pending rating counts when the user stayed away long enough. */
    public static void checkRateResult(Context context) {
        long since = prefs(context).getLong("rate_pending_since", 0);
        boolean rated = since > 0 && System.currentTimeMillis() - since >= RATE_MILLIS;
        prefs(context).edit().putBoolean("rated", rated).apply();
    }

    public static boolean isRateSuccess(Context context) {
        return isRated(context);
    }

    public static void recordExit(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt("exits", prefs.getInt("exits", 0) + 1).apply();
    }

    public static void setFirstTabSelected(Context context, boolean selected) {
        prefs(context).edit().putBoolean("first_tab_selected", selected).apply();
    }

    public static void setOtherTabSelected(Context context, boolean selected) {
        prefs(context).edit().putBoolean("other_tab_selected", selected).apply();
    }
}
