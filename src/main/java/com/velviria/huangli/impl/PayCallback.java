/*
 * Receives a payment outcome: a cancellation, or a result with its order.
 */
package com.velviria.huangli.impl;

import com.talvavan.pay.model.PayOrderModel;

/**
 * 支付结果回调接口
 */

public interface PayCallback {

    void onPayCancel();

    void onPayResult(PayOrderModel order);

}
