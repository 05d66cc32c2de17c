// Stand-in for the maker's pay SDK (not served here): what a screen hears about its payment.
package oms.mmc.pay;

public interface PayListener {
    void onPaySuccess(String action);

    void onPayFailed();

    void onPayCancel();
}
