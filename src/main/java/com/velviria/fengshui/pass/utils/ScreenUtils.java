/*
 * Screen helpers: the default display's height in pixels, and an sp-to-pixel conversion that uses
 * the font-scaled density.
 */
package com.velviria.fengshui.pass.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    public static int getScreenHeight(Context context){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }


    public static float spToPx(Context context, float sp){
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // The 0.5 bias makes a later int cast round: 14sp at scaledDensity 1.75 is 24.5 and
        // becomes 25.0 here.
        return (sp * scale + 0.5f);
    }
}
