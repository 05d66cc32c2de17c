package com.talvavan.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Helpers of the pay screens.
 */
public class PayUtils {

    /** True when there is no activity or it is going away. */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Shows a pay message (e.g. why a payment failed). */
    public static void showMessage(Activity activity, String message) {
        if (activity != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
