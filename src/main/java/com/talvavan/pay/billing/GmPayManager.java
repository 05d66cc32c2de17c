/*
 * Runs the Google Play Billing side of a payment and the server check that follows. startPay or
 * startSubPay stores the order, SKU, channel and payment ids in the single shared instance, builds
 * a new BillingClient and connects. Once connected, any previously unconsumed token is consumed
 * again, the SKU's details are queried and the purchase screen is launched. Purchases reported to
 * the client's listener are acknowledged (subscriptions) or consumed (one-time items) and sent to
 * the server for verification, which ends in payCallback.onSuccess or a retry dialog. Every
 * callback reads the instance fields when it runs, so a new start call changes what pending
 * callbacks see.
 */
package com.talvavan.pay.billing;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvavan.pay.IPayService;
import com.talvavan.pay.LoadingDialog;
import com.talvavan.pay.PayManager;
import com.talvavan.pay.R;
import com.talvavan.pay.http.PayRequest;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.analytics.EventUtils;
import oms.mmc.util.PrefUtils;

import org.json.JSONObject;

/**
 * 谷歌支付控制器
 */
public class GmPayManager {

    private Activity activity;

    /**
     * Replaced by each init. All queries, consumes and the billing flow go through the current
     * instance.
     */
    private BillingClient billingClient;

    /**
     * Set when the billing flow launches and passed to payCallback.onSuccess after verification
     * succeeds.
     */
    private SkuDetails skuDetails;

    /**
     * The first cached subscription purchase found during an upgrade. When set, its account and
     * profile ids are reused for the new flow.
     */
    private Purchase oldPurchase;

    /**
     * Selects the subs or inapp SKU type, acknowledge or consume, and which verify request runs.
     */
    private boolean isSubscription;

    private String orderId;
    private String channelId;
    private String paymentId;

    // 旧的订阅商品SKU
    private String oldSubSku;
    // 旧的订阅商品token
    private String oldPurchaseToken;
    // 是否跳过校验订单
    private boolean skipVerify;
    /**
     * The single Google product id queried for details and sent with verification.
     */
    private String skuId;

    /**
     * Read only in startConnection. On the resend path onConnected fires once and the reference is
     * then cleared.
     */
    private BillingConnectListener connectListener;
    private PayCallback payCallback;

    private GmPayManager() {

    }

    private static class GmPayManagerHolder {
        private static final GmPayManager instance = new GmPayManager();
    }

    public static GmPayManager getInstance() {
        return GmPayManagerHolder.instance;
    }

    /**
     * The fields are stored first because the client's listener and connection callbacks read
     * them. queryPurchases runs before startConnection because the latter uses the billingClient
     * it builds.
     */
    public void init(Activity mActivity, //
                     String orderId,//
                     String skuId,//
                     String oldSubSku,
                     String oldPurchaseToken,
                     String channelId,
                     String paymentId,
                     boolean skipVerify,
                     boolean isSubscription,
                     PayCallback mPayCallback) {

        this.activity = mActivity;
        this.skuId = skuId;
        this.oldSubSku = oldSubSku;
        this.oldPurchaseToken = oldPurchaseToken;
        this.orderId = orderId;
        this.channelId = channelId;
        this.paymentId = paymentId;
        this.skipVerify = skipVerify;
        this.isSubscription = isSubscription;
        this.payCallback = mPayCallback;
        queryPurchases();
        startConnection(false);
    }

    // 初始化 同时开始支付
    public void startPay(Activity activity, //
                         String orderId,//
                         String skuId,//
                         String channelId,
                         String paymentId,
                         boolean skipVerify,
                         PayCallback payCallback) {
        // A one-time purchase has no old subscription to replace, so both old values are null and
        // launchBillingFlow skips its upgrade branch.
        init(activity, orderId, skuId, null, null, channelId, paymentId, skipVerify, false, payCallback);
    }

    // 初始化 同时开始支付
    public void startSubPay(Activity activity, //
                            String orderId,
                            String skuId,//
                            String oldSubSku,
                            String oldPurchaseToken,//
                            String channelId,
                            String paymentId,
                            boolean skipVerify,
                            PayCallback payCallback) {
        init(activity, orderId, skuId, oldSubSku, oldPurchaseToken, channelId, paymentId, skipVerify, true, payCallback);
    }


    /**
     * 创建BillingClient并监听购买结果
     */
    private void queryPurchases() {
        // A new client is built on every init. Its listener reads the instance fields when a
        // result is delivered, not copies taken here.
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        // The Billing Library requires pending purchases to be enabled before build.
        builder.enablePendingPurchases();
        builder.setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                String msg = "---支付信息：" + billingResult.getResponseCode();
                // In BillingResponseCode, 0 is OK and 1 is user cancel. Code 0 with a null list
                // falls through to the failure branch below.
                if (billingResult.getResponseCode() == 0 && list != null) {
                    // Each purchase is handled on its own. For one-time items, the consume request
                    // goes out without waiting for the server to verify the purchase.
                    for (Purchase purchase : list) {
                        // 订阅
                        if (isSubscription) {
                            // 确认订单
                            acknowledgePurchase(purchase);
                            // 服务器校验订单
                            verifySubsOrder(purchase.getPurchaseToken(), purchase.getOriginalJson(), purchase);
                        } else {
                            // 消耗订单
                            consumePurchase(purchase.getPurchaseToken());
                            // 服务器校验订单
                            verifyInAppOrder(purchase.getPurchaseToken(), purchase.getOriginalJson(), purchase);
                        }
                    }
                } else if (billingResult.getResponseCode() == 1) {
                    payCallback.onCancel();
                } else {
                    payCallback.onFailure(activity.getString(R.string.pay_gm_pay_fail) + billingResult.getDebugMessage());
                }
            }
        });
        billingClient = builder.build();
    }


    // 2. 查询商品信息
    private void querySkuDetails(List<String> skuList, final String skuType, SkuDetailsResponseListener skuDetailsResponseListener) {
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList);
        builder.setType(skuType);
        // Asynchronous: the listener receives the details list for the given type, subs or inapp.
        billingClient.querySkuDetailsAsync(builder.build(), skuDetailsResponseListener);
    }


    //3.启动支付的activity
    private void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        this.skuDetails = skuDetails;

        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();

        // The environment string goes into the profile id below, alongside the payment id.
        String paymentEnv = PayRequest.isSandbox() ? "sandbox" : "production";

        com.google.gson.JsonObject obFlattenedParams = new com.google.gson.JsonObject();
        obFlattenedParams.addProperty("orderId", orderId);
        obFlattenedParams.addProperty("channelId", channelId);
        String developerInfo = obFlattenedParams.toString();

        com.google.gson.JsonObject paymentInfo = new com.google.gson.JsonObject();
        paymentInfo.addProperty("paymentId", paymentId);
        paymentInfo.addProperty("environment", paymentEnv);
        String obfuscatedAccountId = paymentInfo.toString();
        // 更新订阅
        if (oldSubSku != null && oldPurchaseToken != null) {
            // Reads the client's cached subscription purchases and takes the first one, if there
            // is one.
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
            if (purchasesResult.getPurchasesList() != null && !purchasesResult.getPurchasesList().isEmpty()) {
                oldPurchase = purchasesResult.getPurchasesList().get(0);
            }
            // The new subscription replaces the one named by the caller's old token, not by the
            // cached purchase's token.
            builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(oldPurchaseToken).build());
            String msg = "oldSubSku" + oldSubSku + "   oldToken" + oldPurchaseToken;

            // When oldPurchase is set, its stored account and profile ids replace the fresh JSON
            // strings, so the new purchase carries the old purchase's identifiers.
            if (oldPurchase != null) {
                developerInfo = oldPurchase.getAccountIdentifiers().getObfuscatedAccountId();
                obfuscatedAccountId = oldPurchase.getAccountIdentifiers().getObfuscatedProfileId();
            }
        }
        builder.setSkuDetails(skuDetails);
        builder.setObfuscatedAccountId(developerInfo);
        builder.setObfuscatedProfileId(obfuscatedAccountId);

        // Results arrive later in the PurchasesUpdatedListener built in queryPurchases, not as a
        // return value here.
        billingClient.launchBillingFlow(activity, builder.build());
    }


    // 4.确认订单--订阅
    private void acknowledgePurchase(Purchase purchase) {
        // 只确认已购买且尚未确认的订单
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || purchase.isAcknowledged()) {
            // Pending or already acknowledged purchases return here, yet the caller still sends
            // them to verifySubsOrder.
            return;
        }
        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        AcknowledgePurchaseParams acknowledgeParams = builder.build();
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                billingResult.getResponseCode();
            }
        };

        billingClient.acknowledgePurchase(acknowledgeParams, listener);
    }

    // 4.消耗商品--购买
    private void consumePurchase(final String purchaseToken) {
        // The token is saved before consuming and cleared only on success, so startConnection
        // retries a failed or interrupted consume on the next connection. Only one token is kept,
        // and a later purchase overwrites it.
        PrefUtils.put(activity, "PURCHASETOKEN_KEY", purchaseToken);
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchaseToken);
        ConsumeParams params = builder.build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                String msg = "---消耗：" + billingResult.getResponseCode() + "----" + outToken;
                // Code 0 means consumed. Any other code keeps the saved token for that retry and
                // logs an event.
                if (billingResult.getResponseCode() == 0) {
                    PrefUtils.put(activity, "PURCHASETOKEN_KEY", "");
                } else {
                    EventUtils.onEvent(activity, "mmc_gm_pay_info", "消耗商品失败 Code:" + billingResult.getResponseCode() + " Message:" + billingResult.getDebugMessage());
                }
            }
        };
        billingClient.consumeAsync(params, listener);

    }

    // 5.服务器校验订单
    private void verifySubsOrder(final String orderId, String orderData, final Purchase purchase) {
        // A new dialog that cannot be cancelled is shown for each attempt, including retries. Both
        // callback paths dismiss it before continuing.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setCancelable(false);
        dialog.show();

        EventUtils.onEvent(activity, "mmc_gm_pay_info", "请求校验订单");
        // Callers pass the purchase token as the first argument and the purchase's original JSON
        // as the second. The server order id comes from the field this.orderId.
        PayRequest.verifyGoogleSubsOrder(//
                activity,//
                orderId,//
                channelId,//
                skuId,//
                this.orderId,//
                paymentId,//
                orderData,//
                new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        dialog.dismiss();
                        showRetryDialog(orderId, orderData, purchase);
                        EventUtils.onEvent(activity, "mmc_gm_pay_info",
                                "校验订单失败：" + response.getException() + " " + GmPayManager.this.orderId);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();

                        try {
                            JSONObject json = new JSONObject(response.body());
                            // Only a JSON body whose result is exactly success counts. Any other
                            // value, a missing key or a body that is not JSON leads to the retry
                            // dialog.
                            if ("success".equals(json.getString("result"))) {
                                // GmPayManager.this is needed because the parameter named orderId
                                // shadows the field and holds the purchase token.
                                payCallback.onSuccess(GmPayManager.this.orderId, purchase, skuDetails);
                                EventUtils.onEvent(activity, "mmc_gm_pay_info", "校验订单成功");
                            } else {
                                showRetryDialog(orderId, orderData, purchase);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showRetryDialog(orderId, orderData, purchase);
                        }
                    }

                });
    }

    // 5.服务器校验订单
    private void verifyInAppOrder(final String skuDetail, String orderToken, final Purchase purchase) {
        // Same flow as verifySubsOrder against the in-app request. Here orderId is not shadowed,
        // so the field is read when the callbacks run.
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setCancelable(false);
        dialog.show();

        EventUtils.onEvent(activity, "mmc_gm_pay_info", "请求校验订单");
        PayRequest.verifyGoogleOrder(//
                activity,//
                skuDetail,//
                channelId,//
                skuId,//
                orderId,//
                paymentId,//
                orderToken,//
                new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        dialog.dismiss();

                        showRetryDialog(skuDetail, orderToken, purchase);

                        EventUtils.onEvent(activity, "mmc_gm_pay_info",
                                "校验订单失败：" + response.getException() + " " + orderId);


                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        dialog.dismiss();

                        try {
                            JSONObject json = new JSONObject(response.body());
                            if ("success".equals(json.getString("result"))) {
                                payCallback.onSuccess(orderId, purchase, skuDetails);
                                EventUtils.onEvent(activity, "mmc_gm_pay_info", "校验订单成功");

                            } else {
                                showRetryDialog(skuDetail, orderToken, purchase);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showRetryDialog(skuDetail, orderToken, purchase);
                        }
                    }


                });
    }

    // 6.重试校验
    private void showRetryDialog(final String skuDetail, final String oriderToken, final Purchase purchase) {
        // 记录跳过校验弹框
        if (skipVerify) {
            EventUtils.onEvent(activity, "mmc_gm_pay_info", "跳过验证弹框");
        } else {
            EventUtils.onEvent(activity, "mmc_gm_pay_info", "重试弹框");
        }

        // Both variants keep the original arguments, so a retry repeats the exact verification
        // request. With skipVerify there is no retry button.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.pay_gm_retry_dialog_title));

        // 跳过二次校验时，弹框文案不一样
        if (skipVerify) {
            // Here the refresh button only reports failure. The customer-service button closes the
            // dialog without any payCallback call.
            builder.setMessage(activity.getString(R.string.pay_gm_skip_verify_dialog_msg));
            builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_click_refresh), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    payCallback.onFailure(activity.getString(R.string.pay_gm_verify_order_fail));
                    EventUtils.onEvent(activity, "mmc_gm_pay_info", "跳过验证弹框--点击刷新");
                }
            });
            builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 打开GM客服
                    IPayService iPayService = PayManager.getPayService();
                    if (iPayService != null) {
                        iPayService.openCustomerService(activity);
                    }
                    EventUtils.onEvent(activity, "mmc_gm_pay_info", "跳过验证弹框--点击联系客服");
                }
            });
        } else {
            builder.setMessage(activity.getString(R.string.pay_gm_retry_dialog_msg));
            builder.setPositiveButton(activity.getString(R.string.pay_gm_retry_dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reruns the same verify method with the same token and JSON. A failure can
                    // end in this dialog again, so the user can loop until success or cancel.
                    if (isSubscription) {
                        verifySubsOrder(skuDetail, oriderToken, purchase);
                    } else {
                        verifyInAppOrder(skuDetail, oriderToken, purchase);
                    }
                    EventUtils.onEvent(activity, "mmc_gm_pay_info", "重试弹框--点击重试");
                }
            });
            builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    payCallback.onFailure(activity.getString(R.string.pay_gm_verify_order_fail));
                    EventUtils.onEvent(activity, "mmc_gm_pay_info", "重试弹框--点击取消");
                }
            });
            builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 打开GM客服
                    IPayService iPayService = PayManager.getPayService();
                    if (iPayService != null) {
                        iPayService.openCustomerService(activity);
                    }
                    EventUtils.onEvent(activity, "mmc_gm_pay_info", "重试弹框--点击联系客服");
                }
            });
        }
        // Back presses and outside taps cannot dismiss the dialog, so the user must pick one of
        // its buttons.
        builder.setCancelable(false);
        builder.show();
    }

    // 开启连接
    private void startConnection(final boolean isReSend) {
        // 连接谷歌服务，连接成功后再查询商品并拉起支付
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                String msg = "----连接状态：" + billingResult.getResponseCode() + "----" + billingResult.getDebugMessage();
                // Code 0 is OK. The resend path only notifies connectListener, then clears it so
                // it fires once.
                if (billingResult.getResponseCode() == 0) {
                    if (isReSend) {
                        if (connectListener != null) {
                            connectListener.onConnected();
                        }
                        connectListener = null;
                        return;
                    }
                    // 如果未消耗的订单信息不为空 重新消耗下商品
                    String purchaseToken = (String) PrefUtils.get(activity, "PURCHASETOKEN_KEY", "");
                    if (!TextUtils.isEmpty(purchaseToken)) {
                        consumePurchase(purchaseToken);
                    }

                    // 查询商品信息
                    List<String> skuList = new ArrayList<>();
                    // Only this one SKU is requested, and only the first returned details are
                    // used. A null or empty list reports failure with the library's debug message.
                    skuList.add(skuId);
                    String type;
                    if (isSubscription) {
                        type = "subs";
                    } else {
                        type = "inapp";
                    }
                    // getInstance() returns this same instance, so this equals calling
                    // querySkuDetails directly.
                    getInstance().querySkuDetails(skuList, type, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            String msg = "---查询商品信息" + skuId + "---" + billingResult.getResponseCode();
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                launchBillingFlow(activity, skuDetailsList.get(0));
                            } else {
                                payCallback.onFailure(activity.getString(R.string.pay_gm_check_detail_fail) + billingResult.getDebugMessage());
                            }
                        }
                    });
                } else {
                    // A setup failure notifies connectListener first, then reports to payCallback.
                    if (connectListener != null) {
                        connectListener.onDisconnected();
                    }
                    payCallback.onFailure(activity.getString(R.string.pay_gm_pay_connet_fail));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The library calls this when the connection to the service is lost. Each call
                // reports failure to payCallback, then notifies connectListener.
                payCallback.onFailure(activity.getString(R.string.pay_gm_pay_connet_fail));
                if (connectListener != null) {
                    connectListener.onDisconnected();
                }

            }
        });
    }
}
