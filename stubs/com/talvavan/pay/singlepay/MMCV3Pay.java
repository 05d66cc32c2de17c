// Stand-in for the single-pay SDK (Alipay / WeChat Pay in-app payment): no payment app here, so no payment ever completes (unpaid).
package com.talvavan.pay.singlepay;

import android.app.Activity;

import com.talvavan.pay.model.PayParams;

public final class MMCV3Pay {
    private static final MMCV3Pay INSTANCE = new MMCV3Pay();

    public enum PayWay {
        ALIPAY, WEIXIN
    }

    /** Told the order id of a completed payment. */
    public interface OnPaySuccessListener {
        void onPaySuccess(String orderId);
    }

    public static MMCV3Pay getInstance() {
        return INSTANCE;
    }

    /** Starts a payment; with no payment app it never completes, so the listener is not called. */
    public void pay(Activity activity, PayWay way, PayParams params, OnPaySuccessListener listener) {
    }

    /** A paying screen came back to the front (the SDK checks for a result then; none here). */
    public void onResume() {
    }
}
