/*
 * Base activity for selling a set of four unlockable items. showPayDialog builds a pay dialog from
 * cached unlock states and prices, where online config values override the built-in price arrays.
 * It turns the user's checked items into a code from 1 to 15, and startPayment hands that code and
 * the prepared params to the OrderPayHelper created in onCreate, so onCreate must run before any
 * payment starts. On success the helper's callback records the order through FengShuiOrderSync,
 * and saveRecords then fetches the stored records, retrying once on its own and after that through
 * tip dialogs. payType, orderId and retryCount are shared across these callbacks, and subclasses
 * hook in through prepareParams, onPaymentFailed and onRecordSaved.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.lib_base.core.ResultCallback;
import com.velviria.fengshui.lib_base.impl.CommonData;
import com.velviria.fengshui.lib_base.impl.PayCallback;
import com.velviria.fengshui.lib_base.order.FengShuiOrderRecords;
import com.velviria.fengshui.lib_base.order.OrderPayHelper;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.ui.dialog.TipDialog;
import com.velviria.fengshui.lib_base.utils.FengShuiOrderSync;
import oms.mmc.util.PrefsUtil;
import com.velviria.fengshui.pass.module.ShareTask;
import com.velviria.fengshui.pass.module.service.CustomerService;
import com.velviria.fengshui.pass.ui.dialog.LoadingDialog;
import com.velviria.fengshui.pass.ui.dialog.PayDialog;
import com.velviria.fengshui.pass.utils.PayTypeHolder;
import com.velviria.talvavan.login.core.LoginManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.pay.PayController;

/**
 * 风水相关界面的基类.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class FslpBasePayableActivity extends FslpBaseShareActivity {

    // Null until onCreate installs it together with its pay callback, so showPayDialog and
    // startPayment must not run earlier.
    protected OrderPayHelper orderManager = null;
    // Holds the selection code from getSelectionCode or the type passed to a start method;
    // buildAndSaveRecords reads it when building records.
    public int payType;
    // Set by showPayDialog; startPayment uses it only when prepareParams leaves params.shopContent
    // empty.
    private String shopContent = null;
    // Built-in prices indexed by item position, used only when the online price key is empty;
    // gmItemPrices plays the same role in the GM version.
    public static final float[] defaultItemPrices = new float[] { 20, 20, 20, 20 };
    public static final float[] gmItemPrices = new float[] { 30, 30, 30, 30 };
    // Counts fetch failures in saveRecords: 1 triggers a silent delayed retry, 2 offers a retry
    // dialog, and 3 or more sends the user to customer service and resets the count to 0.
    private int retryCount;
    // Kept in a field so the delayed runnable and the tip dialog inside the callback can pass the
    // same callback back to fetchRecords.
    private ResultCallback<List<FengShuiRecordModel>> recordCallback;
    protected String orderId = null;
    // Index 1 becomes true once onPaySuccessAtPosition runs; nothing in this class sets index 0.
    protected boolean[] paymentFlags = new boolean[]{false, false};

    protected void showPayDialog(CommonData.FangXiang currentConditionValue, String shopContent, float price, String priceDesc) {
        // Holds one unlock state per item for the given direction, and its length sets how many
        // items the dialog gets, so it must not exceed the four price entries or the names array.
        boolean[] selections = new CityCache(getApplicationContext()).getUnlockStates(currentConditionValue);
        this.shopContent = shopContent;
        final PayDialog dialog = new PayDialog(getActivity(), R.style.fslp_Zhizhufenxi_Dialog, new PayDialog.OnDialogListener() {
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(R.string.fslp_pay_text1);
        dialog.setSubTitle(R.string.fslp_pay_text2);
        dialog.setSelectable(true);
        String[] names = getResources().getStringArray(R.array.fslp_fangwei_buy_title);
        List<PayDialog.PayItem> items = new ArrayList<>();
        for (int i = 0; i < selections.length; i++) {
            // One config value prices every item alike: fslp_buy_item = "25" gives each item 25,
            // while an empty value keeps 20 per item (30 in the GM version). A non-numeric value
            // makes Integer.valueOf throw NumberFormatException.
            float p = getApp().isGmVersion() ? (oms.mmc.util.OnlineConfig.getValue(getActivity(), "fslp_buy_item_gm").equals("") ? gmItemPrices[i] : Integer.valueOf(oms.mmc.util.OnlineConfig.getValue(getActivity(), "fslp_buy_item_gm"))) 
			: (oms.mmc.util.OnlineConfig.getValue(getActivity(), "fslp_buy_item").equals("") ? defaultItemPrices[i] : Integer.valueOf(oms.mmc.util.OnlineConfig.getValue(getActivity(), "fslp_buy_item")));
            items.add(new PayDialog.PayItem(names[i], p, selections[i], 0));
        }
        dialog.setLockIcons(getResources().getDrawable(R.drawable.fslp_dinzuoxiang_lock), getResources().getDrawable(R.drawable.fslp_dinzuoxiang_unlock));
        dialog.setItems(items);
        dialog.setPrice(price);
        dialog.setPriceDesc(priceDesc);
        // This is the price passed to setBuyAllPrice: 64 by default, 90 in the GM version, and
        // replaced by the matching online config integer when that value is non-empty.
        float payOneWidth = 64;
        if (getApp().isGmVersion()) {
            payOneWidth = 90;
            if (!TextUtils.isEmpty(oms.mmc.util.OnlineConfig.getValue(getActivity(), "fslp_bug_all_gm"))) {
                payOneWidth = Integer.valueOf(oms.mmc.util.OnlineConfig.getValue(getActivity(), "fslp_bug_all_gm"));
            }
        } else {
            if (!TextUtils.isEmpty(oms.mmc.util.OnlineConfig.getValue(getActivity(), "fslp_bug_all"))) {
                payOneWidth = Integer.valueOf(oms.mmc.util.OnlineConfig.getValue(getActivity(), "fslp_bug_all"));
            }
        }
        // The GM version uses a literal confirm label and no per-item text; other versions use
        // string resources.
        String payDialogConfirmText = getApp().isGmVersion() ? "去支付" : getResources().getString(R.string.fslp_pay_dialog_confirm_text);
        String payDialogBuyText = getApp().isGmVersion() ? "" : getResources().getString(R.string.fslp_pay_dialog_item_text);

        dialog.setBuyAllPrice(payOneWidth);
        dialog.setConfirmText(payDialogConfirmText);
        dialog.setItemText(payDialogBuyText);

        dialog.setOnPayListener(new PayDialog.OnPayListener() {
            @Override
            public void onPay(List<PayDialog.PayItem> list) {
                // An empty list means no payment; otherwise the code comes from the dialog's own
                // selection array, not from the list passed in.
                if (list.isEmpty()) return;
                payType = getSelectionCode(dialog.getSelections());
                // Only codes 15 and 1 to 4 (all items or a single item) log an analytics event;
                // pair and triple codes start payment without one.
                if (payType == 15) {
                    MobclickAgent.onEvent(getApplicationContext(), "tiaozhuan_zhifu");
                } else if (payType == 1) {
                    MobclickAgent.onEvent(getApplicationContext(), "tiaozhuan_wenchangcaiwei");
                } else if (payType == 2) {
                    MobclickAgent.onEvent(getApplicationContext(), "tiaozhuan_taohuajiankang");
                } else if (payType == 3) {
                    MobclickAgent.onEvent(getApplicationContext(), "tiaozhuan_hunbianxiaoren");
                } else if (payType == 4) {
                    MobclickAgent.onEvent(getApplicationContext(), "tiaozhuan_huohaipocai");
                }
                startPayment(payType);
            }
        });
        dialog.show();
    }

    // Maps four selection flags to a code: single items give 1 to 4, pairs 5 to 10, triples 11 to
    // 14, and all four give 15. For example {true,false,true,false} matches the second pair rule
    // and returns 6. The array needs at least four entries.
    protected int getSelectionCode(boolean[] s) {
        if (s[0] && !s[1] && !s[2] && !s[3]) return 1;
        if (s[1] && !s[0] && !s[2] && !s[3]) return 2;
        if (s[2] && !s[0] && !s[1] && !s[3]) return 3;
        if (s[3] && !s[0] && !s[1] && !s[2]) return 4;

        if (s[0] && s[1] && !s[2] && !s[3]) return 5;
        if (s[0] && s[2] && !s[1] && !s[3]) return 6;
        if (s[0] && s[3] && !s[1] && !s[2]) return 7;

        if (s[1] && s[2] && !s[0] && !s[3]) return 8;
        if (s[1] && s[3] && !s[0] && !s[2]) return 9;

        if (s[2] && s[3] && !s[0] && !s[1]) return 10;

        if (s[0] && s[1] && s[2] && !s[3]) return 11;
        if (s[0] && s[1] && s[3] && !s[2]) return 12;
        if (s[0] && s[2] && s[3] && !s[1]) return 13;

        if (s[1] && s[2] && s[3] && !s[0]) return 14;

        if (s[0] && s[1] && s[2] && s[3]) return 15;

        // Only the all-false pattern reaches this line, so it also maps to 15.
        return 15;
    }

    protected void startPayment(int type) {
        payType = type;
        // The code is also copied to the static PayTypeHolder.payType, which
        // startPaymentWithParams does not update.
        PayTypeHolder.payType = payType;
        // Subclasses fill the params through prepareParams. The two fallbacks then fill
        // shopContent from the dialog text and shopName from shopContent, each only when that
        // field is empty.
        PaymentParams params = this.prepareParams(new PaymentParams(type));
        if (TextUtils.isEmpty(params.shopContent) && !TextUtils.isEmpty(shopContent)) {
            params.shopContent = shopContent;
        }
        if (TextUtils.isEmpty(params.shopName)) {
            params.shopName = params.shopContent;
        }

        orderManager.payFengShui(FslpBasePayableActivity.this, params, type);
    }

    // Sends the caller-built params as they are, skipping prepareParams, the shopContent and
    // shopName fallbacks, and PayTypeHolder.
    public void startPaymentWithParams(int type, PaymentParams params) {
        payType = type;
        orderManager.payFengShui(FslpBasePayableActivity.this, params, type);
    }


    // Hook for subclasses; by default the params come back unchanged.
    protected PaymentParams prepareParams(PaymentParams params) {
        return params;
    }

    // Finishes directly instead of routing through onTopLeftClick, which in this class calls
    // onBackPressed in turn.
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderManager = new OrderPayHelper();
        orderManager.setCallback(new PayCallback() {
            @Override
            public void onPaySuccess(String productName, final String orderId) {
                // Stored so saveRecords can hand it to onRecordSaved later.
                FslpBasePayableActivity.this.orderId = orderId;
                // When no user id is logged in, the spLoginPay preference is set to true.
                if (TextUtils.isEmpty(LoginManager.getInstance().getUserId())) {
                    PrefsUtil.putBoolean(FslpBasePayableActivity.this.getApplicationContext(), "spLoginPay", true);
                }
                String fshop = "";
                String fname = productName;
                final List<FengShuiRecordModel> records = FengShuiOrderRecords.buildAnalyticsRecords(fshop, fname, orderId.equals(OrderPayHelper.PRODUCT_NAMES[16]));
                // Once this submit succeeds, saveRecords submits the same records again with type
                // 1, and then onRecordSaved receives "productName,orderId". saveRecords also makes
                // its own onRecordSaved call after its submit succeeds.
                FengShuiOrderSync.submitRecordsDelayed(FslpBasePayableActivity.this.getApplicationContext(), records, new PayController.ResultListener<Boolean>() {
                    @Override
                    public void onResult(Boolean success) {
                        if (success) {
                            saveRecords(records, 1);
                            onRecordSaved(productName + "," + orderId);
                        }
                    }
                });
            }

            @Override
            public void onPaySuccessAtPosition(String productName, String orderId, String position, int pos) {
                FslpBasePayableActivity.this.orderId = orderId;
                paymentFlags[1] = true;
                MobclickAgent.onEvent(getActivity(), "付款详情", "支付成功");
                // The position name and index become records for the current payType; type 0
                // selects the resource toast on success.
                buildAndSaveRecords(position, pos, productName, 0);
                if (TextUtils.isEmpty(LoginManager.getInstance().getUserId())) {
                    PrefsUtil.putBoolean(FslpBasePayableActivity.this.getApplicationContext(), "spLoginPay", true);
                }
            }

            @Override
            public void onPayFailed() {
                // The subclass hook runs before the failure analytics event.
                onPaymentFailed();
                MobclickAgent.onEvent(getActivity(), "付款详情", "支付失败");
            }
        });
    }

    // Builds records for the current payType with an empty creator and the product name as the
    // remark, then saves them.
    private void buildAndSaveRecords(String position, int pos, String remark, final int type) {
        final String fengShuiName = position;
        String creator = "";
        final List<FengShuiRecordModel> records = FengShuiOrderRecords.buildRecords(payType, fengShuiName, pos, creator, remark);

        saveRecords(records, type);
    }


    // Shows a loading dialog and submits the records. On success it shows a toast chosen by type
    // (0 gives resource text, 1 gives literal text, other values give none), calls onRecordSaved
    // and fetches the stored records. On failure it dismisses the dialog and shows an error toast.
    // Null records skip all of this.
    private void saveRecords(final List<FengShuiRecordModel> records, final int type) {
        if (records == null) {
            return;
        }

        final LoadingDialog savingDialog = new LoadingDialog(getActivity());
        savingDialog.setMessage(getString(R.string.fslp_record_saving));

        savingDialog.show();
        FengShuiOrderSync.submitRecordsDelayed(getApplicationContext(), records, new PayController.ResultListener<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                if (success) {
                    if (type == 0) {
                        Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text1, Toast.LENGTH_LONG).show();
                    } else if (type == 1) {
                        Toast.makeText(getApplicationContext(), "保存成功，请到我的订单中查看", Toast.LENGTH_LONG).show();
                    }

                    onRecordSaved(FslpBasePayableActivity.this.orderId);

                    recordCallback = new ResultCallback<List<FengShuiRecordModel>>() {
                        @Override
                        public void onSuccess(List<FengShuiRecordModel> result) {
                            // Fetched records are written to local storage before the loading
                            // dialog closes.
                            FengShuiOrderRecords.saveRecords(getApplicationContext(), result);
                            savingDialog.dismiss();
                        }

                        @Override
                        public void onFinish() {
                            savingDialog.dismiss();
                        }

                        @Override
                        public void onError() {
                            retryCount++;
                            // On the first failure it waits 1500 ms, fetches again and closes the
                            // loading dialog, and this same callback handles the new result.
                            if (retryCount == 1) {
                                runOnUiThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FengShuiOrderRecords.fetchRecords(getApplicationContext(), recordCallback);
                                        if (savingDialog.isShowing()) {
                                            savingDialog.dismiss();
                                        }
                                    }
                                }, 1500);
                            } else {
                                final TipDialog tip = new TipDialog(FslpBasePayableActivity.this);
                                // The second failure offers a retry that shows the loading dialog
                                // again and refetches. The third and later failures point to
                                // customer service and reset the counter on either button, so the
                                // next failure starts again with the silent retry.
                                tip.updateTip(retryCount == 2 ? "tipRetry" : "tipService");
                                tip.setCallback(new TipDialog.Callback() {
                                    @Override
                                    public void onConfirm() {
                                        if (retryCount == 2) {
                                            savingDialog.show();
                                            FengShuiOrderRecords.fetchRecords(getApplicationContext(), recordCallback);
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
                                tip.show();
                                if (savingDialog.isShowing()) {
                                    savingDialog.dismiss();
                                }
                            }
                        }
                    };

                    FengShuiOrderRecords.fetchRecords(getApplicationContext(), recordCallback);
                } else {
                    // When the submit fails, no fetch happens and the retry counter stays as it
                    // is.
                    savingDialog.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // Hook for subclasses on payment failure; it does nothing by default.
    protected void onPaymentFailed() {
    }

    // Receives the product name and order id joined by a comma from onPaySuccess, and orderId
    // alone from saveRecords.
    protected void onRecordSaved(String productNameAndOrderId) {
    }

    @Override
    protected void onTopLeftClick(View v) {
        // Routes to this class's onBackPressed, which finishes the activity.
        onBackPressed();
    }

    @Override
    protected ShareTask.ShareParams buildShareParams(ShareTask.ShareParams params) {
        return params;
    }
}
