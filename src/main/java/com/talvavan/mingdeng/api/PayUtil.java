/*
 * Keeps a local copy of the server's price configuration and reads prices from it. It also turns
 * the payment screen's activity result into a success or cancel callback. fetchPrices stores the
 * raw response body in preferences under lingji_price_key_sp, and getOriginalPrice and getVipPrice
 * later parse that stored JSON array. Both therefore return empty strings until a fetch has
 * succeeded. onPayResult is fed from an activity's result handler and reacts only to request code
 * 567.
 */
package com.talvavan.mingdeng.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talvavan.pay.http.PayApi;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import oms.mmc.util.PrefsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {

    public interface PriceCallback {
        void onSuccess();

    }

    public static void refreshPrices(Context context) {
        fetchPrices(context, null);
    }

    /**
     * Only the success path is handled: the body replaces the stored copy, then the optional
     * callback fires. On failure nothing is stored and callback is not called.
     */
    public static void fetchPrices(Context context, PriceCallback callback) {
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
     * Scans the cached array for the first entry whose product_id equals productId and returns its
     * original_price with ".00" removed. For example, "30.00" becomes "30" while "29.90" stays as
     * is. Returns "" when nothing is cached, no entry matches, or anything in the loop throws.
     */
    public static String getOriginalPrice(Context context, String productId) {
        String price = (String) PrefsUtil.get(context, "lingji_price_key_sp", "");
        if (!TextUtils.isEmpty(price)) {
            try {
                JSONArray priceArray = new JSONArray(price);
                for (int i = 0; i < priceArray.length(); i++) {
                    JSONObject temp = priceArray.getJSONObject(i);
                    if (productId.equals(temp.getString("product_id"))) {
                        return temp.getString("original_price").replace(".00", "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Same lookup as getOriginalPrice, but reads the vip field of the matching entry.
     */
    public static String getVipPrice(Context context, String productId) {
        String price = (String) PrefsUtil.get(context, "lingji_price_key_sp", "");
        if (!TextUtils.isEmpty(price)) {
            try {
                JSONArray priceArray = new JSONArray(price);
                for (int i = 0; i < priceArray.length(); i++) {
                    JSONObject temp = priceArray.getJSONObject(i);
                    if (productId.equals(temp.getString("product_id"))) {
                        return temp.getString("vip").replace(".00", "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Each array lists four product ids in the same suffix order, 30, 90, 365 and 1095, so one
     * index picks the matching option in all four arrays.
     */
    public static final String[] lampProductIds = {"mingdeng_30", "mingdeng_90", "mingdeng_365", "mingdeng_1095"};
    public static final String[] package2ProductIds = {
            "mingdengtaocan_2_30", "mingdengtaocan_2_90", "mingdengtaocan_2_365", "mingdengtaocan_2_1095"};
    public static final String[] package3ProductIds = {
            "mingdengtaocan_3_30", "mingdengtaocan_3_90", "mingdengtaocan_3_365", "mingdengtaocan_3_1095"};
    public static final String[] package5ProductIds = {
            "mingdengtaocan_5_30", "mingdengtaocan_5_90", "mingdengtaocan_5_365", "mingdengtaocan_5_1095"};

    public interface PayResultCallback {

        void onSuccess(String payResults);

        void onCancel();
    }

    /**
     * Request codes other than 567 are ignored. A cancelled result or null data also ends with no
     * callback at all.
     */
    public static void onPayResult(int requestCode, int resultCode, Intent data, PayResultCallback callback) {
        switch (requestCode) {
            case 567:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    int status = data.getIntExtra("pay_status", 0);
                    // status 2 is reported for a completed payment
                    if (status == 2) {
                        String payResults = data.getStringExtra("pay_order_data");
                        if (callback != null) {
                            try {
                                // A result starting with LAPP or FREE is passed on as it is.
                                // Anything else must be a JSON object whose id field becomes the
                                // result, so {"id":"A1"} gives A1. If that parse fails, the
                                // exception is printed and neither callback fires.
                                payResults = payResults.startsWith("LAPP") || payResults.startsWith("FREE") ?
                                        payResults : (new JSONObject(payResults).getString("id"));
                                callback.onSuccess(payResults);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Any pay_status other than 2, including the default 0 when the extra is
                        // missing, is reported as a cancel.
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                }
        }
    }
}
