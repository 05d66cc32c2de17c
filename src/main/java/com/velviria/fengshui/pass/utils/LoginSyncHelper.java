package com.velviria.fengshui.pass.utils;

import android.content.Context;

import com.velviria.fengshui.lib_base.order.FengShuiOrderRecords;
import com.velviria.talvavan.login.core.LoginManager;

/**
 * After a sign-in: the signed-in user's orders are fetched from the order server.
 */
public class LoginSyncHelper {

    public static void syncLogin(Context context, LoginManager loginManager) {
        if (loginManager.isLogin()) {
            FengShuiOrderRecords.syncOrders(context);
        }
    }
}
