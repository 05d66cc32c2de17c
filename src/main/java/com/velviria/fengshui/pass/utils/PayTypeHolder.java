package com.velviria.fengshui.pass.utils;

/**
 * The product position of the payment in progress.
 */
public class PayTypeHolder {
    public static int payType;
}
