/*
 * Runs the server-side half of a Google Play payment before the Billing client takes over. pay
 * shows a loading dialog that cannot be cancelled, then queryChannel, prepareOrder or
 * requestOrder, and startGooglePay run in that order, each started from the previous step's
 * asynchronous callback. The chosen channel id, order id, SKU and payment id are kept in fields of
 * the single shared instance so later steps can read them. Once a payment id arrives, the dialog
 * closes and control passes to GmPayManager with the same PayCallback. Any earlier failure goes
 * through showError.
 */
package com.talvavan.pay.billing;

import android.app.Activity;
import android.text.TextUtils;

import com.talvavan.pay.LoadingDialog;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.R;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.http.ProductHelper;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ResultModel;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import oms.mmc.analytics.EventUtils;
import oms.mmc.util.DisplayUtils;

import org.json.JSONObject;

/**
 * 谷歌支付Controller
 */
public class GmPayLauncher {

    /**
     * Set on every pay call and read by the asynchronous steps that follow, so a new pay call
     * replaces them for any step still pending.
     */
    private Activity activity;
    private PayCallback callback;

    /**
     * Filled in step by step: channelId by queryChannel, orderId and productId by prepareOrder or
     * requestOrder, and paymentId (and possibly a new productId) by startGooglePay.
     */
    private String orderId;
    private String channelId;
    private String productId;
    private String paymentId;

    private LoadingDialog loadingDialog;
    private PayParams payParams;

    private GmPayLauncher() {

    }

    private static class GmPayLauncherHolder {
        private static final GmPayLauncher instance = new GmPayLauncher();
    }

    /**
     * The holder class loads on the first call, so the instance is created lazily and only once,
     * under the JVM's class-initialization lock.
     */
    public static GmPayLauncher getInstance() {
        return GmPayLauncherHolder.instance;
    }


    public void pay(Activity mActivity, PayParams params, PayCallback callback) {

        // The fields are assigned before the null check, so even a call that bails out replaces
        // the previous call's activity, params and callback.
        this.activity = mActivity;
        this.payParams = params;
        this.callback = callback;

        // If any argument is null, the method returns with no callback and no dialog, so the
        // caller gets no signal.
        if (activity == null || payParams == null || callback == null) {
            return;
        }
        // The product string is derived before any request because payParams is later passed whole
        // to requestPayOrder.
        this.payParams.setProductString(ProductHelper.getProductString(payParams.getProducts()));

        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        queryChannel();
    }


    // 1.获取支付渠道
    private void queryChannel() {
        PayRequest.requestPayChannels(activity, "gmpay", payParams.getAppId(), new OnDataCallBack<ResultModel<PayChannelModel>>() {
            @Override
            public void onCallBack(ResultModel<PayChannelModel> resultModel) {
                // When DisplayUtils.isFinishing(activity) is true, the result is dropped: no
                // callback fires and the loading dialog is not touched.
                if (DisplayUtils.isFinishing(activity)) {
                    return;
                }
                if (resultModel != null && resultModel.getList() != null && !resultModel.getList().isEmpty()) {
                    for (PayChannelModel model : resultModel.getList()) {
                        // Only entries marked google_iap count. One with an empty id still sets
                        // channelId to that empty value, and the loop moves on to the next entry.
                        if (!"google_iap".equals(model.getMark())) {
                            continue;
                        }
                        channelId = model.getId();
                        if (!TextUtils.isEmpty(channelId)) {
                            prepareOrder();
                            break;
                        }
                    }
                    // If channelId is still empty after the loop (no google_iap entry, or only
                    // empty ids), control falls through to showError, as it does for a null or
                    // empty result.
                    if (!TextUtils.isEmpty(channelId)) {
                        return;
                    }
                }
                showError(activity.getString(R.string.pay_gm_pay_channel_fail));
            }
        });
    }

    // 2.如果没有订单，就去生成订单
    private void prepareOrder() {
        // A caller-supplied order is reused only when both the order id and the SKU are present;
        // for example, an order id with an empty sku goes to requestOrder.
        if (TextUtils.isEmpty(payParams.getOrderId()) || TextUtils.isEmpty(payParams.getSku())) {
            requestOrder();
        } else {
            PayRequest.queryPayOrder(activity, "gmpay", payParams.getOrderId(), payParams.getUserId(), new OnDataCallBack<PayOrderModel>() {
                @Override
                public void onCallBack(PayOrderModel orderModel) {
                    if (DisplayUtils.isFinishing(activity)) {
                        return;
                    }

                    // Any non-null response confirms the existing order. Its contents are not
                    // read, and the ids come from payParams.
                    if (orderModel != null) {
                        orderId = payParams.getOrderId();
                        productId = payParams.getSku();

                        startGooglePay();
                    } else {
                        showError(activity.getString(R.string.pay_gm_get_order_fail));
                    }
                }
            });
        }
    }


    // 3.生成订单
    private void requestOrder() {
        PayRequest.requestPayOrder(activity, "gmpay", payParams, new OnDataCallBack<PayOrderModel>() {
            @Override
            public void onCallBack(PayOrderModel orderModel) {
                if (DisplayUtils.isFinishing(activity)) {
                    return;
                }
                if (orderModel != null) {
                    // The order id comes from the server while the SKU stays the caller's. An
                    // order model with an empty id is treated like no model.
                    orderId = orderModel.getOrderId();
                    productId = payParams.getSku();
                    if (!TextUtils.isEmpty(orderId)) {
                        startGooglePay();
                        return;
                    }
                }
                showError(activity.getString(R.string.pay_gm_request_order_fail));
            }
        });
    }


    // 4.启动谷歌支付
    private void startGooglePay() {
        // Expects a JSON body with iap_product and payment_id. org.json's getString throws if
        // either key is missing, which lands in the catch below.
        PayRequest.requestGooglePayment(activity, "google", channelId, orderId, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                // String.valueOf avoids failing when the response has no exception; the message is
                // then the text null.
                showError(String.valueOf(response.getException()));
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());

                    String iapProduct = json.getString("iap_product");
                    if (!TextUtils.isEmpty(iapProduct)) {
                        // 使用服务端返回的商品SKU
                        productId = iapProduct;
                    }
                    paymentId = json.getString("payment_id");

                    // Example: an empty iap_product and an empty payParams sku leave productId
                    // empty, so the flow stops here with an error.
                    if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(paymentId)) {
                        showError("sku或paymentid为空");
                        return;
                    }

                    // The loading dialog closes before Google Play's purchase screen appears. From
                    // here on, GmPayManager reports results through the same callback.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    boolean isSub = payParams.isGoogleSub();
                    if (isSub) {
                        GmPayManager.getInstance().startSubPay(activity, //
                                orderId,//
                                productId,//
                                payParams.getOldSubSku(),
                                payParams.getOldToken(),//
                                channelId,
                                paymentId,
                                payParams.isSkipVerify(),
                                callback);
                    } else {
                        GmPayManager.getInstance().startPay(activity, //
                                orderId,//
                                productId,//
                                channelId,
                                paymentId,
                                payParams.isSkipVerify(),
                                callback);
                    }
                } catch (Exception e) {
                    // Any exception, including a body that is not JSON or a missing key, is
                    // reported as a generic charge failure.
                    e.printStackTrace();
                    showError(activity.getString(R.string.pay_gm_charge_fail));
                }
            }
        });
    }

    /**
     * Reports to the callback, logs an analytics event and closes the loading dialog if it is
     * still open. callback is non-null here because pay returns early otherwise.
     */
    private void showError(String errMsg) {
        callback.onFailure(errMsg);
        EventUtils.onEvent(activity, "mmc_gm_pay_info", errMsg);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
