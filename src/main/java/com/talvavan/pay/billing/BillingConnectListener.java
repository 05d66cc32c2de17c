/*
 * Receives whether GmPayManager's billing connection succeeded or was lost.
 */
package com.talvavan.pay.billing;

public interface BillingConnectListener {

    void onConnected();

    void onDisconnected();
}
