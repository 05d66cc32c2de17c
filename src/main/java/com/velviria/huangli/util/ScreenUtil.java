/*
 * Reports screen sizes in pixels: the display width and height from the resources' display
 * metrics, and the status bar and navigation bar heights as DisplayUtil gives them.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕与系统栏尺寸
 */
public class ScreenUtil {

    /** {width, height} in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtil.getStatusBarHeight(context);
    }

    /**
     * The navigation bar height is whatever DisplayUtil reports as the bottom offset.
     */
    public static int getNavigationBarHeight(Context context) {
        return DisplayUtil.getBottomOffset(context);
    }
}
