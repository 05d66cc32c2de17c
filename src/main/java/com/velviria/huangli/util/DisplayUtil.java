package com.velviria.huangli.util;

import android.content.Context;

/**
 * 屏幕尺寸相关
 */
public class DisplayUtil {

    /** The system navigation bar's height, which a window pinned to the bottom sits above. */
    public static int getBottomOffset(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    private static int dimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
