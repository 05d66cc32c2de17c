/*
 * Pay flow for almanac pages: performPay builds the payment parameters for a product, lets the
 * subclass fill in shop details, and hands them to OrderPayHelper.
 */
package com.velviria.huangli.activity;

import android.app.Activity;

import com.velviria.fengshui.lib_base.order.OrderPayHelper;
import com.velviria.fengshui.lib_base.order.PaymentParams;

/**
 * 黄历模块可付费页面基类：子类给出商品参数，performPay 发起支付
 */
public class AlcBasePayActivity extends AlcBaseActivity {
    protected final OrderPayHelper payHelper = new OrderPayHelper();

    /**
     * Hook for subclasses. By default the parameters go out holding only the product id.
     */
    protected PaymentParams buildPaymentParams(PaymentParams params) {
        return params;
    }

    protected void performPay(int productId) {
        // The product id goes in both the parameters and the separate argument.
        payHelper.payFengShui(this, buildPaymentParams(new PaymentParams(productId)), productId);
    }

    public Activity getActivity() {
        return this;
    }
}
