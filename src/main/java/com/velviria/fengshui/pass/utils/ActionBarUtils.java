/*
 * Reads the current theme's actionBarSize attribute and returns it in pixels, or 0 when the theme
 * does not define it.
 */
package com.velviria.fengshui.pass.utils;

import android.content.Context;
import android.content.res.TypedArray;

public class ActionBarUtils {
    public static float getActionBarHeight(Context context){
        float actionBarHeight = 0;
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        try {
            actionBarHeight = styledAttributes.getDimension(0, 0);
        } finally {
            // Recycling in finally releases the TypedArray even when the lookup throws.
            styledAttributes.recycle();
        }
        return actionBarHeight;
    }
}
