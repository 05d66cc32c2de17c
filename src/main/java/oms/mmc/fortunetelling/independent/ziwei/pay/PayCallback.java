/*
 * Reports a payment's outcome: success with an order ID, or failure.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay;

public interface PayCallback {

    void onSuccess(String orderId);

    void onFailure();
}
