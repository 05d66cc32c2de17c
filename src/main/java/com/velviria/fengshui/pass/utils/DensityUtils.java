package com.velviria.fengshui.pass.utils;

import android.content.Context;

/**
 * dp to pixel conversion for the compass screens.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
