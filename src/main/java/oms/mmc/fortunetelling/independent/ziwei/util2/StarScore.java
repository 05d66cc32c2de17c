/*
 * Turns a pair of scores into the first one's percentage of their sum and buckets that percentage
 * into levels. Also keeps an ad-hiding flag in the private ZIWEIFILE preferences file, separate
 * from the default preferences.
 */
package oms.mmc.fortunetelling.independent.ziwei.util2;

import android.content.Context;
import android.content.SharedPreferences;

import oms.mmc.util.DebugConfig;

public final class StarScore {

    public static int calcStarLevel(float f1, float f2) {
        if (DebugConfig.debug) {
            String message = "jiStar:" + f1 + "xiongStar:" + f2;
        }
        int star_level = 0;
        // 3 and 1 give 75, level 1; 9 and 1 give 90, level 2. A percentage of 60 or less, or a
        // zero sum giving NaN, yields 0.
        f1 = (f1 / (f1 + f2)) * 100;
        if ((f1 > 60f) && (f1 <= 80f)) {
            star_level = 1;
        } else if ((f1 > 80f) && (f1 <= 100f)) {
            star_level = 2;
        }
        return star_level;
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ZIWEIFILE", Context.MODE_PRIVATE);
    }

    public static float[] calcStarRatioLevels(float f1, float f2) {
        float[] f = new float[2];
        if (DebugConfig.debug) {
            String message = "jiStar:" + f1 + "xiongStar:" + f2;
        }
        // f[0] keeps the percentage and f[1] holds a band 0-4 in steps of 20. A percentage of 0 or
        // NaN leaves f[1] at its default 0.
        f1 = (f1 / (f1 + f2)) * 100;
        f[0] = f1;
        if ((f1 > 0f) && (f1 <= 20f)) {
            f[1] = 0f;
        } else if ((f1 > 20f) && (f1 <= 40f)) {
            f[1] = 1f;
        } else if ((f1 > 40f) && (f1 <= 60f)) {
            f[1] = 2f;
        } else if ((f1 > 60f) && (f1 <= 80f)) {
            f[1] = 3f;
        } else if ((f1 > 80f) && (f1 <= 100f)) {
            f[1] = 4f;
        }

        return f;
    }

    public static void setHeideAd(Context context) {
        // Only ever set true here.
        getPrefs(context).edit().putBoolean("HEIDE_AD", true).commit();
    }

    public static boolean isHeideAd(Context context) {
        return getPrefs(context).getBoolean("HEIDE_AD", false);
    }


}
