package oms.mmc.app.baziyunshi.helper;

/**
 * Told by {@link BaziPay} how a purchase for the current person ended.
 */
public interface ContactCallback {

    /** The purchase went through; {@code result} is the order id. */
    void onSuccess(String result);

    default void onPayFailed() {
    }
}
