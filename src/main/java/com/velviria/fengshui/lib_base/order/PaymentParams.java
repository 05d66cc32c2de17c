package com.velviria.fengshui.lib_base.order;

/**
 * What a feng-shui purchase is for: the product position, the direction and the names shown on
 * the order.
 */
public class PaymentParams {
    /** Position (1-based) of the product in OrderPayHelper.PRODUCT_NAMES. */
    public int buyItem;
    public String shopName;
    public String shopContent;
    public String fangwei;
    public int degree;
    public int preciseDegrees;

    public PaymentParams() {
    }

    public PaymentParams(int buyItem) {
        this.buyItem = buyItem;
    }
}
