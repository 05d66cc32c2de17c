/*
 * Drives the order payment flow that subclasses share. startPay builds payment parameters through
 * the overridable buildPaymentParams, fills in display text and hands them to the OrderPayHelper
 * created in onCreate. The helper's callbacks record the order id, mark purchases made without a
 * logged-in user in preferences, log analytics events on position-based success and on failure,
 * and submit order records through FengShuiOrderSync. After a submit, saveRecords shows a loading
 * dialog, fetches the saved records back and stores them locally, and subclasses react through
 * onPaidOrder and onPayFailed. The main-thread handler made in onCreate drives the delayed retry
 * and is cleared in onDestroy, so onCreate must run before startPay or runDelayed.
 */
package com.velviria.huangli.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.core.ResultCallback;
import com.velviria.fengshui.lib_base.impl.PayCallback;
import com.velviria.fengshui.lib_base.order.FengShuiOrderRecords;
import com.velviria.fengshui.lib_base.order.OrderPayHelper;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.ui.LazyFragment;
import com.velviria.fengshui.lib_base.ui.dialog.TipDialog;
import com.velviria.fengshui.lib_base.utils.FengShuiOrderSync;
import com.velviria.huangli.R;
import com.velviria.huangli.dialog.LoadingDialog;
import com.velviria.huangli.util.PreferenceUtils;
import com.velviria.talvavan.login.core.LoginManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import oms.mmc.pay.callback.OnResultListener;
import com.velviria.fengshui.pass.module.service.CustomerService;

/**
 * 功能：处理订单支付的基本流程 子类只需要处理支付成功的逻辑
 */

public abstract class PayBaseFragment extends LazyFragment {

    /**
     * 支付helper
     */
    protected OrderPayHelper payHelper = null;

    /**
     * 默认的购买需要显示信息
     */
    private String defaultShopContent = null;

    /**
     * 当次支付返回的订单号
     */
    protected String orderId = null;

    /**
     * 支付状态标记，[1]在支付成功后置为true
     */
    protected boolean[] payFlags = new boolean[]{false, false};

    /**
     * Holds the latest records-fetch callback built in saveRecords. The delayed retry reads this
     * field when it runs, so it uses the most recent callback rather than the one that scheduled
     * it.
     */
    private ResultCallback<List<FengShuiRecordModel>> callback;

    /**
     * 如果要发起支付，调用哪个productId类型的支付数据
     */
    public int productId;
    /**
     * Bound to the main looper in onCreate. runDelayed posts to it, and onDestroy removes
     * everything queued, so a retry still waiting when the fragment is destroyed does not run.
     */
    public Handler handler;

    /**
     * 待确认订单支付成功的情况下
     * @param orderId 订单值
     */
    protected void onPaidOrder(String orderId) {

    }

    /**
     * 获取产品的支付参数，由子类实现
     * @param params 基本参数
     * @return 返回构建好的新参数
     */
    protected PaymentParams buildPaymentParams(PaymentParams params) {
        // The base returns null, but startPay reads fields of the result straight away, so a
        // subclass that calls startPay has to override this and return non-null parameters.
        return null;
    }

    protected void runDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    /**
     * 开始支付
     * @param productId 产品类型
     */
    protected void startPay(int productId){
        // Stored so that saveRecord can later build local records for the same product type.
        this.productId = productId;

        PaymentParams params = new PaymentParams(productId);
        params = buildPaymentParams(params);

        // 设置默认的显示信息
        if (TextUtils.isEmpty(params.shopContent) && !TextUtils.isEmpty(defaultShopContent)) {
            // Example: if shopContent is empty and defaultShopContent is set, the default text is
            // used. If defaultShopContent is empty too, shopContent stays empty.
            params.shopContent = defaultShopContent;
        }

        // The shop name falls back to the content text, so with an empty name and content set, the
        // two end up equal.
        if (TextUtils.isEmpty(params.shopName)) {
            params.shopName = params.shopContent;
        }

        // getActivity() is passed through, so the fragment must be attached here; results come
        // back through the PayCallback set in onCreate.
        payHelper.payFengShui(getActivity(), params, productId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler(Looper.getMainLooper());

        payHelper = new OrderPayHelper();
        // Both success callbacks first store the returned order id in the orderId field, which
        // saveRecords later passes to onPaidOrder.
        payHelper.setCallback(new PayCallback() {
            @Override
            public void onPaySuccess(final String orderSn, final String orderId) {

                PayBaseFragment.this.orderId = orderId;
                // Only purchases with an empty user id set spLoginPay; purchases by a logged-in
                // user leave it untouched.
                if (TextUtils.isEmpty(LoginManager.getInstance().getUserId())) {
                    PreferenceUtils.saveBoolean(getActivity().getApplicationContext(), "spLoginPay", true);
                }

                // isGroup is true only when the returned order id equals entry 16 of
                // OrderPayHelper.PRODUCT_NAMES; it is used only as an argument to
                // buildAnalyticsRecords.
                final boolean isGroup = orderId.equals(OrderPayHelper.PRODUCT_NAMES[16]);
                final List<FengShuiRecordModel> models = FengShuiOrderRecords.buildAnalyticsRecords("", orderSn, isGroup);

                // 透传订单编号
                FengShuiOrderSync.submitRecordsDelayed(getActivity().getApplicationContext(), models,
                        new OnResultListener<Boolean>() {
                            @Override
                            public void onResult(Boolean success) {
                                // On a successful submit, saveRecords starts a second submit of
                                // the same models with type 1, and onPaidOrder is called here with
                                // the order number and id joined by a comma, e.g. "SN1,ID1".
                                // saveRecords calls onPaidOrder again with the bare orderId field
                                // if its own submit succeeds, so subclasses can receive both
                                // forms.
                                if (success) {
                                    saveRecords(models, 1);
                                    onPaidOrder(orderSn + "," + orderId);
                                }
                            }
                        });
            }

            // Position-based success path: sets payFlags[1], logs the success event and saves
            // local records for productId at the given position with type 0, which selects the
            // resource toast on success.
            @Override
            public void onPaySuccessAtPosition(String orderSn, final String orderId, String analyticsTradeDesc, int position) {

                PayBaseFragment.this.orderId = orderId;

                // 开始保存本地记录了
                payFlags[1] = true;
                MobclickAgent.onEvent(getActivity(), "付款详情", "支付成功");
                saveRecord(analyticsTradeDesc, position, orderSn, 0);
                if (TextUtils.isEmpty(LoginManager.getInstance().getUserId())) {
                    PreferenceUtils.saveBoolean(getActivity().getApplicationContext(), "spLoginPay", true);
                }
            }

            @Override
            public void onPayFailed() {
                // The subclass hook runs before the failure event is logged.
                PayBaseFragment.this.onPayFailed();

                MobclickAgent.onEvent(getActivity(), "付款详情", "支付失败");
            }
        });
    }

    /**
     * 在支付失败时回调
     */
    protected void onPayFailed() {

    }

    /**
     * Builds records for the current productId from the description, position and order number,
     * then hands them to saveRecords; mFrom picks the toast shown on success.
     */
    private void saveRecord(String orderDesc, int position, String orderSn, int mFrom) {
        // 同时，在本地也要保持
        final List<FengShuiRecordModel> models = FengShuiOrderRecords.buildRecords(productId, orderDesc, position, "", orderSn);
        saveRecords(models, mFrom);
    }

    /**
     * Counts failed record fetches across all saveRecords calls. It is reset to 0 only after the
     * dialog for a third or later failure is closed, and a successful fetch does not reset it.
     */
    private int retryCount;

    /**
     * Shows a loading dialog and submits the models. On success it shows a toast chosen by type (0
     * uses a string resource, 1 a literal text, any other value none), calls onPaidOrder and
     * fetches the saved records to store them locally. On failure it closes the dialog and shows
     * an error toast.
     */
    private void saveRecords(final List<FengShuiRecordModel> models, final int type) {
        if (models != null) {
            new com.google.gson.Gson();
        }
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.fslp_record_saving));
        loadingDialog.show();
        FengShuiOrderSync.submitRecordsDelayed(getActivity().getApplicationContext(), models, new OnResultListener<Boolean>() {

            @Override
            public void onResult(Boolean success) {
                if(success){
                    if(type ==0){
                        Toast.makeText(getActivity().getApplicationContext(),R.string.fslp_shijing_toast_text1, Toast.LENGTH_LONG).show();
                    }else if(type ==1){
                        Toast.makeText(getActivity().getApplicationContext(),"保存成功，请到我的订单中查看", Toast.LENGTH_LONG).show();
                    }
                    onPaidOrder(orderId);
                    // Stored in the callback field so that the delayed retry and the retry dialog
                    // below reuse this same callback object for each fetch attempt.
                    callback = new ResultCallback<List<FengShuiRecordModel>>() {

                        @Override
                        public void onSuccess(List<FengShuiRecordModel> result) {
                            // Fetched records are written to local storage before the dialog
                            // closes.
                            FengShuiOrderRecords.saveRecords(getActivity().getApplicationContext(), result);
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onFinish() {
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onError() {
                            // Trace: the first error makes retryCount 1 and refetches after 1500
                            // ms. The second error shows the tipRetry dialog, whose confirm
                            // reshows the loading dialog and refetches. The third error shows
                            // tipService, whose confirm opens customer service, and either button
                            // then resets the count to 0.
                            retryCount++;
                            if (retryCount == 1) {
                                runDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        // 继续尝试获取订单
                                        FengShuiOrderRecords.fetchRecords(getActivity().getApplicationContext(), callback);
                                        // The dialog is closed right after the retry fetch is
                                        // started, so the retry runs without the loading dialog
                                        // showing.
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                }, 1500);
                            } else {
                                TipDialog tipDialog = new TipDialog(getContext());
                                tipDialog.updateTip(retryCount == 2 ? "tipRetry" : "tipService");
                                tipDialog.setCallback(new TipDialog.Callback() {
                                    @Override
                                    public void onConfirm() {
                                        if (retryCount == 2) {
                                            loadingDialog.show();
                                            FengShuiOrderRecords.fetchRecords(getActivity().getApplicationContext(), callback);
                                        } else {
                                            CustomerService.open(getActivity());
                                            if (retryCount >= 3) {
                                                retryCount = 0;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (retryCount >= 3) {
                                            retryCount = 0;
                                        }
                                    }
                                });
                                tipDialog.show();
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }
                    };
                    // First fetch of the records after the submit succeeded; errors go to the
                    // retry logic above.
                    FengShuiOrderRecords.fetchRecords(getActivity().getApplicationContext(), callback);
                }else{
                    loadingDialog.dismiss();
                    Toast.makeText(getActivity().getApplicationContext(),R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Passing null removes every pending runnable and message, including a 1500 ms retry
            // that is still waiting.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
