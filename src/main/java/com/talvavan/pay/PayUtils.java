package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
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

    /** True when there is no context, or it is an activity going away. */
    public static boolean isInvalidContext(Context context) {
        return context == null || context instanceof Activity && isFinishing((Activity) context);
    }

    /** Shows a pay message (e.g. why a payment failed). */
    public static void showMessage(Activity activity, String message) {
        if (activity != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
