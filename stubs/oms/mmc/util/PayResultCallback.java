// Stand-in for the maker's util SDK (not served here): the pay-result marker interface activities implement.
package oms.mmc.util;

public interface PayResultCallback {
}
