// Stand-in for the maker's list SDK (not served here): the screen's width in pixels.
package oms.mmc.fastlist.util;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
