/*
 * Converts dp to whole pixels with the display's density; dp2px is just another name for dpToPx.
 */
package com.velviria.fengshui.lib_base.utils;

import android.content.Context;

/**
 * dp to pixel conversion for the screens.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
