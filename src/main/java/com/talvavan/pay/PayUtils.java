package com.talvavan.pay;

import android.app.Activity;

/**
 * Helpers of the pay screens.
 */
public class PayUtils {

    /** True when there is no activity or it is going away. */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
