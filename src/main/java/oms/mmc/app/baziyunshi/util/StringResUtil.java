/*
 * Looks up strings and string arrays by resource id through the given context's resources.
 */
package oms.mmc.app.baziyunshi.util;

import android.content.Context;

/**
 * String resources of the bazi screens.
 */
public class StringResUtil {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String[] getStringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }
}
