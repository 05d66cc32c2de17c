/*
 * Adds payment to the ad-free base activity through a pay object the app registers under
 * "fy_ver_pay". onCreate fetches that object, restores its state and makes this activity its
 * PayListener, and destroy and activity-result events are passed on to it. startPay builds
 * PaymentParams through the buildPaymentParams hook, prices them from the "fy_ver_price"
 * PriceVersion and hands them to the pay object. The pay object reports back through onPaySuccess,
 * onPayFailed or onPayCancel, which track events and count cancellations.
 */
package oms.mmc.fu.core.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import oms.mmc.codec.StringHasher;
import oms.mmc.fu.core.config.price.PriceVersion;
import oms.mmc.fu.core.lingfu.CancelReasonTracker;
import oms.mmc.fu.core.lingfu.FuPreferences;
import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.fu.core.module.order.AbstractLingFuPayCallback;
import oms.mmc.fu.core.module.order.PaymentParams;
import oms.mmc.fu.core.ui.dialog.CancelCountDialog;
import oms.mmc.pay.PayListener;
import oms.mmc.util.DebugConfig;

/**
 * Description：关闭广告，支持付款的基类Activity
 */
public class FyBasePayableActivity extends FyBaseActivity implements PayListener {
    /**
     * Null when no pay version is registered, in which case the lifecycle forwarding does nothing.
     */
    private AbstractLingFuPayCallback payVersion = null;
    private LingFu payingFu = null; // used for pay event tracking
    private PaymentParams.PayType payType = null; // used for pay event tracking

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only payType survives recreation; when payingFu is null, onPaySuccess rebuilds it from
        // buildPaymentParams.
        if (savedInstanceState != null) {
            payType = (PaymentParams.PayType) savedInstanceState.getSerializable("fy_pay_type");
        }

        payVersion = (AbstractLingFuPayCallback) getVersionHelper().getVersion(this, "fy_ver_pay");
        if (payVersion == null) {
            DebugConfig.warn("请检查在Application中是否注册了'Version.PAY'对应的版本控制, 否则支付将不可用!!");
            return;
        }

        payVersion.restoreState(savedInstanceState);
        payVersion.setPayListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (payType != null) {
            outState.putSerializable("fy_pay_type", payType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payVersion != null) {
            payVersion.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payVersion != null) {
            payVersion.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The pay version the app registered under "fy_ver_pay" (null when none was). */
    protected AbstractLingFuPayCallback getPayVersion() {
        return payVersion;
    }

    /**
     * Hook for subclasses to fill in the params, and the default returns them unchanged. startPay
     * reads params.fu, so a subclass that takes payments must set it.
     */
    protected PaymentParams buildPaymentParams(PaymentParams params) {
        return params;
    }

    /**
     * A free QING costs 0, and every other case is priced by fu type, id and pay type. A QING also
     * gets a new id, hashed from System.nanoTime() and written to both params.id and fu.fuId;
     * other types pay against the fu's existing fuId.
     */
    public void startPay(PaymentParams.PayType payType) {
        PaymentParams params = buildPaymentParams(new PaymentParams());
        payingFu = params.fu;
        this.payType = params.type = payType;

        PriceVersion pv = (PriceVersion) getVersionHelper().getVersion(this, "fy_ver_price");
        if (PaymentParams.PayType.QING == payType && params.fu.isFree()) {
            params.price = 0;
        } else {
            params.price = pv.getPrice(params.fu.getType(), params.fu.getId(), payType);
        }

        if (PaymentParams.PayType.QING == payType) {
            params.id = params.fu.fuId = StringHasher.hash(String.valueOf(System.nanoTime()));
        } else {
            params.id = params.fu.fuId;
        }

        payVersion.startPayment(params);
    }

    /**
     * Runs the same steps as startPay, for use by subclasses.
     */
    protected void startPayImpl(PaymentParams.PayType payType) {
        PaymentParams params = buildPaymentParams(new PaymentParams());
        payingFu = params.fu;
        this.payType = params.type = payType;

        PriceVersion pv = (PriceVersion) getVersionHelper().getVersion(this, "fy_ver_price");
        if (PaymentParams.PayType.QING == payType && params.fu.isFree()) {
            params.price = 0;
        } else {
            params.price = pv.getPrice(params.fu.getType(), params.fu.getId(), payType);
        }

        if (PaymentParams.PayType.QING == payType) {
            params.id = params.fu.fuId = StringHasher.hash(String.valueOf(System.nanoTime()));
        } else {
            params.id = params.fu.fuId;
        }

        payVersion.startPayment(params);
    }

    /**
     * A free QING is only tracked as a free fu and returns before the paid flag is set. Any other
     * success marks the user as paid, tracks the success and then tracks by pay type.
     */
    @Override
    public void onPaySuccess(String action) {
        String message = "[pay] success. action=" + action;
        if (payingFu == null) {
            payingFu = buildPaymentParams(new PaymentParams()).fu;
        }

        if (payingFu.isFree() && PaymentParams.PayType.QING == payType) {
            CancelReasonTracker.trackFreeFu(this, payingFu);
            return;
        }

        FuPreferences.setPaid(this, true);
        CancelReasonTracker.trackPaySuccess(this, payingFu.fuName, payType);

        switch (payType) {
            case QING: // 请符
                CancelReasonTracker.trackQing(this, payingFu.fuName);
                break;

            case KAIGUANG: // 开光
                CancelReasonTracker.trackKaiguang(this, payingFu.fuName);
                break;

            case JIACHI: // 加持
                CancelReasonTracker.trackJiachi(this, payingFu.fuName);
                break;
        }
    }

    @Override
    public void onPayFailed() {

    }

    /**
     * Resets the configuration to Configuration.setToDefaults values on every call, so resources
     * are resolved without device settings such as font scale.
     */
    @Override
    public Resources getResources() {
        final Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onPayCancel() {
        // The cancel count persists in "od_setting" under "od_cancel" and is written with a
        // synchronous commit. Only the 1st and the 5th cancel show the dialog, so a 6th cancel
        // shows nothing.
        SharedPreferences sp = getSharedPreferences("od_setting", Context.MODE_PRIVATE);
        int order_cancel_num = sp.getInt("od_cancel", 0) + 1;
        sp.edit().putInt("od_cancel", order_cancel_num).commit();

        if (order_cancel_num == 1 || order_cancel_num == 5) {
            showCancelTip(order_cancel_num);
        }
    }

    /**
     * The dialog is given the count, so it can tell a first cancel from a fifth.
     */
    private void showCancelTip(int count) {
        new CancelCountDialog(this, count).show();
    }
}
