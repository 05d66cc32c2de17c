/*
 * Gathers payment helpers: the logged-in user id, pay parameters built with fixed app values for a
 * list of products, a price-config fetch cached in preferences, and forwarding of activity results
 * to PayManager.
 */
package com.velviria.fengshui.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvavan.pay.PayManager;
import com.talvavan.pay.OnPayResultListener;
import com.talvavan.pay.http.PayApi;
import com.talvavan.pay.model.PayParams;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.core.LoginManager;

import java.util.List;

import oms.mmc.util.PrefsUtil;

public class PayPriceUtils {

    public static String getUserId() {
        return LoginManager.getInstance().getUserId();
    }

    public static PayParams buildPayParams(Activity context, String goodKey, List<PayParams.Products> products) {
        // The two fixed strings are passed as they stand to genPayParams, ahead of the goods key
        // and products.
        return PayParams.genPayParams(context, "10282", "ziwei", goodKey, products);
    }


    public static void getPrice(final Context context) {
        // Fire-and-forget form of fetchPrice, with no callback.
        fetchPrice(context, null);
    }

    /**
     * The raw response body is stored under "lingji_price_key_sp", where PayUtil reads prices. The callback, if
     * given, hears only of success; no failure is reported here.
     */
    public static void fetchPrice(final Context context, final PriceCallback callback) {
        PayApi.fetchConfig(context, "price", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                PrefsUtil.put(context, "lingji_price_key_sp", response.body());
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * The request code, result code and intent go to PayManager unchanged, and it reports through
     * the given listener.
     */
    public static void handlePayResult(int requestCode, int resultCode, Intent intent, OnPayResultListener iPayResultCallback) {
        PayManager.handleActivityResult(requestCode, resultCode, intent, iPayResultCallback);
    }

    public interface PriceCallback {
        void onSuccess();
    }
}
