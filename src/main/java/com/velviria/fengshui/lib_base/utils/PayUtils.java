/*
 * Starts a payment through GmPayLauncher after stamping the logged-in user's id onto the
 * parameters.
 */
package com.velviria.fengshui.lib_base.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.talvavan.pay.billing.GmPayLauncher;
import com.talvavan.pay.billing.PayCallback;
import com.talvavan.pay.model.PayParams;
import com.velviria.talvavan.login.core.LoginManager;

public class PayUtils {

    public static void payWithParams(Activity context, PayParams payParams, PayCallback payCallback) {
        String payUserId = getUserId();
        // When no user is logged in the id is empty, and the parameters keep whatever user id they
        // already had.
        if (!TextUtils.isEmpty(payUserId)) {
            payParams.setUserId(payUserId);
        }
        payParams.toString();
        GmPayLauncher.getInstance().pay(context, payParams, payCallback);
    }

    public static String getUserId() {
        return LoginManager.getInstance().getUserId();
    }

}
