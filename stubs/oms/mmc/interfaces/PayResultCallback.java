// Stand-in for the maker's interfaces SDK (not served here): the pay-result marker interface helpers implement.
package oms.mmc.interfaces;

public interface PayResultCallback {
}
