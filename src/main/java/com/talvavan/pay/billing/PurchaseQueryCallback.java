/*
 * Receives the list of Purchase objects loaded by a purchase query.
 */
package com.talvavan.pay.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseQueryCallback {
    void onPurchasesLoaded(List<Purchase> purchases);
}
