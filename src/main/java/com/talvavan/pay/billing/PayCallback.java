/*
 * Receives a payment's outcome: verified success, a failure message, or a user cancel.
 */
package com.talvavan.pay.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

public interface PayCallback {

    void onSuccess(String orderId, Purchase purchase, SkuDetails skuDetails);

    void onFailure(String msg);

    void onCancel();
}
