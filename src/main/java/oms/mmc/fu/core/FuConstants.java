package oms.mmc.fu.core;

/**
 * Constants of the talisman module: its product id on the order server and the server paths it
 * calls (the HTTP library puts them on the app server's base URL).
 */
public final class FuConstants {
    public static final String PRODUCT_ID = "10014";
    public static final String DELETE_ORDER_URL = "/dade/order/delete";
    public static final String LABEL_URL = "/dade/label";
    public static final String BUY_COUNT_URL = "/dade/buy_count";

    private FuConstants() {
    }
}
