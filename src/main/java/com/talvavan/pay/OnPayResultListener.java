package com.talvavan.pay;

import com.talvavan.pay.model.PayOrderModel;

/**
 * The result a pay screen hands back to the screen that opened it.
 */
public interface OnPayResultListener {
    void onPaySuccess(PayOrderModel payOrderModel);

    void onPayFailed(PayOrderModel payOrderModel);
}
