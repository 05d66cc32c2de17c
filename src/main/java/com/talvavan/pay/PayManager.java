package com.talvavan.pay;

import android.app.Activity;
import android.content.Intent;

import com.talvavan.pay.model.PayOrderModel;
import com.velviria.fengshui.lib_base.utils.GsonUtils;

/**
 * The pay module's link to the host app.
 */
public class PayManager {
    private static IPayService payService;

    /** The service the host app registered, or null when it registered none. */
    public static IPayService getPayService() {
        return payService;
    }

    /** Registers the host app's service; the app does this at its start. */
    public static void setPayService(IPayService service) {
        payService = service;
    }

    /** The extra holding the order (JSON) in a pay screen's result. */
    public static final String EXTRA_PAY_ORDER = "pay_order";

    /** Hands a pay screen's result to the listener: paid only when the screen answered OK with a paid order. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, OnPayResultListener listener) {
        if (data == null || !data.hasExtra(EXTRA_PAY_ORDER) || listener == null) {
            return;
        }
        PayOrderModel order = GsonUtils.fromJson(data.getStringExtra(EXTRA_PAY_ORDER), PayOrderModel.class);
        if (resultCode == Activity.RESULT_OK && order != null && order.isPaid()) {
            listener.onPaySuccess(order);
        } else {
            listener.onPayFailed(order);
        }
    }
}
