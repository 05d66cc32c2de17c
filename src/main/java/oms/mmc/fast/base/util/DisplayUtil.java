/*
 * Converts dp and sp to pixels and reads colours, integers, strings and the status-bar height
 * through a single resources source. That source is the application context's resources once init
 * has run, and the system resources before that. Every method goes through res(), so calls made
 * before init still work, but they see only framework resources and not the app's.
 */
package oms.mmc.fast.base.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;

/**
 * Unit and resource look-ups against the application's resources, which {@link #init} hands in.
 */
public final class DisplayUtil {
    private static Context appContext;

    private DisplayUtil() {
    }

    public static void init(Context context) {
        // Keeping the application context, not the context passed in, means this static field
        // never holds a passed Activity.
        appContext = context.getApplicationContext();
    }

    private static Resources res() {
        return appContext != null ? appContext.getResources() : Resources.getSystem();
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to nearest for non-negative values. At density 2.75, 3
        // dp gives 8.25 + 0.5 = 8.75, which casts to 8 px.
        return (int) (dp * res().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(int dp) {
        return dpToPx((float) dp);
    }

    public static float dpToPxFloat(float dp) {
        return dp * res().getDisplayMetrics().density;
    }

    public static int spToPx(float sp) {
        // Uses scaledDensity, so the result follows the user's font-size setting as well as the
        // screen density.
        return (int) (sp * res().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** A colour state list from a colour resource, or a plain colour when the id names none. */
    public static ColorStateList colorStateList(int color) {
        // An int that is not a colour resource id throws NotFoundException, and is then taken as
        // an ARGB colour value itself.
        try {
            return res().getColorStateList(color, null);
        } catch (Resources.NotFoundException e) {
            return ColorStateList.valueOf(color);
        }
    }

    public static int getColor(int id) {
        return res().getColor(id, null);
    }

    public static int getInt(int id) {
        return res().getInteger(id);
    }

    public static String getString(int id, Object... args) {
        return res().getString(id, args);
    }

    public static String[] getStringArray(int id) {
        return res().getStringArray(id);
    }

    public static int getStatusBarHeight() {
        // Looks the height up by name among the framework dimensions; when that lookup returns 0,
        // the method returns 0 instead of reading a dimension.
        int id = res().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res().getDimensionPixelSize(id) : 0;
    }
}
