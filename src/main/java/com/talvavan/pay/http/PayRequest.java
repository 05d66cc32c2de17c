/*
 * Builds the pay server's requests with OkGo, every path under CoreConfig.baseUrl plus "/pay".
 * Channel, order query and order creation go through fetch, which checks the answer's "status" and
 * hands the parsed "data", or null, to an OnDataCallBack. The Play billing calls pass the raw
 * answer text straight to the caller's callback. getCoupons returns its request without running
 * it.
 */
package com.talvavan.pay.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ResultModel;
import com.velviria.fengshui.lib_base.core.CoreConfig;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The pay server: pay channels, orders, and the Play billing payment and its verification.
 */
public class PayRequest {
    private static String url(String path) {
        return CoreConfig.baseUrl + "/pay" + path;
    }

    public static boolean isSandbox() {
        return false;
    }

    public static void requestPayChannels(Context context, String tag, String appId,
                                          OnDataCallBack<ResultModel<PayChannelModel>> callback) {
        // The anonymous TypeToken keeps the type argument, so Gson fills the list with
        // PayChannelModel items rather than maps.
        fetch(OkGo.<String>get(url("/channels")).tag(tag).params("app_id", appId),
                new TypeToken<ResultModel<PayChannelModel>>() {
                }.getType(), callback);
    }

    public static void queryPayOrder(Context context, String tag, String orderId, String userId,
                                     OnDataCallBack<PayOrderModel> callback) {
        fetch(OkGo.<String>get(url("/order")).tag(tag).params("order_id", orderId).params("user_id", userId),
                PayOrderModel.class, callback);
    }

    public static void requestPayOrder(Context context, String tag, PayParams params, OnDataCallBack<PayOrderModel> callback) {
        // The params go as a JSON body, so only PayParams' non-transient fields are sent under
        // their SerializedName keys; the product list reaches the server only as productString.
        fetch(OkGo.<String>post(url("/order/create")).tag(tag).upJson(new Gson().toJson(params)), PayOrderModel.class, callback);
    }

    /** Answers {"iap_product": sku, "payment_id": id} for an order paid through the channel. */
    public static void requestGooglePayment(Context context, String tag, String channelId, String orderId,
                                            Callback<String> callback) {
        // The caller reads the sku and payment id out of the raw answer text.
        OkGo.<String>post(url("/google/payment")).tag(tag).params("channel_id", channelId)
                .params("order_id", orderId).execute(callback);
    }

    /** Verifies an in-app purchase; answers {"result": "success"} when the order is paid. */
    public static void verifyGoogleOrder(Context context, String purchaseToken, String channelId, String sku,
                                         String orderId, String paymentId, String purchaseData, Callback<String> callback) {
        verify("/google/verify", purchaseToken, channelId, sku, orderId, paymentId, purchaseData, callback);
    }

    /** Verifies a subscription purchase; answers {"result": "success"} when the order is paid. */
    public static void verifyGoogleSubsOrder(Context context, String purchaseToken, String channelId, String sku,
                                             String orderId, String paymentId, String purchaseData, Callback<String> callback) {
        verify("/google/verify_subs", purchaseToken, channelId, sku, orderId, paymentId, purchaseData, callback);
    }

    private static void verify(String path, String purchaseToken, String channelId, String sku, String orderId,
                               String paymentId, String purchaseData, Callback<String> callback) {
        OkGo.<String>post(url(path)).params("purchase_token", purchaseToken).params("channel_id", channelId)
                .params("sku", sku).params("order_id", orderId).params("payment_id", paymentId)
                .params("purchase_data", purchaseData).execute(callback);
    }

    /** The user's coupons in the given status ("4": those still to use), as a list. */
    public static GetRequest<List<CouponModel>> getCoupons(Context context, String code, String userId, String status,
                                                           String moduleCode, String productId, String orderId) {
        // The request is returned without running it, so the caller must attach a callback that
        // converts the body to List<CouponModel>, such as a PayCallback built with that type.
        return OkGo.<List<CouponModel>>get(url("/coupons")).tag(context).params("user_id", userId).params("status", status);
    }

    /**
     * Every outcome ends in exactly one callback call: the parsed data, or null for a network
     * error, a status other than "ok", a missing "data" or an unreadable body.
     */
    private static <T> void fetch(Request<String, ?> request, final Type type, final OnDataCallBack<T> callback) {
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                T data = null;
                try {
                    JSONObject json = new JSONObject(response.body());
                    if ("ok".equals(json.optString("status"))) {
                        // Gson reads JSON text, not org.json values, so data is written back to
                        // text first; for example {"status":"ok","data":{"order_id":"A1"}} gives a
                        // PayOrderModel whose orderId is "A1".
                        data = new Gson().fromJson(json.get("data").toString(), type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This call sits outside the try, so the caller is answered even when parsing
                // throws.
                callback.onCallBack(data);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The library's own error handling runs first, and then the caller gets null, the
                // same as for a failed parse.
                callback.onCallBack(null);
            }
        });
    }
}
