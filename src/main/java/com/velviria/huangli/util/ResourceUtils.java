/*
 * Reads colors, dimensions, strings and arrays from the application resources held in
 * FslpBaseApplication.application. It works without a Context but needs that field set; only
 * dpToPx uses a context from the caller.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.res.Resources;

import com.velviria.fengshui.lib_base.FslpBaseApplication;

/**
 * 资源工具类
 */

public class ResourceUtils {



    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static int getDimensionPx(int resId){
        return getResources().getDimensionPixelSize(resId);
    }

    public static Resources getResources() {
        return FslpBaseApplication.application.getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getFormattedString(int resId, Object... args) {
        // args fill the format specifiers in the string resource, as with String.format.
        return getResources().getString(resId, args);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int[] getIntArray(int resId) {
        return getResources().getIntArray(resId);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10.5 dp at density 3 is 31.5 +
        // 0.5 = 32 px.
        return (int) (dp * scale + 0.5f);
    }

}
