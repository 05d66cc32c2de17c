package com.talvavan.pay;

/**
 * The pay module's link to the host app.
 */
public class PayManager {
    private static IPayService payService;

    /** The service the host app registered, or null when it registered none. */
    public static IPayService getPayService() {
        return payService;
    }
}
