// Stand-in for the maker's callback SDK (not served here): the marker interface of pay-result holders.
package oms.mmc.callback;

public interface PayResultCallback {
}
