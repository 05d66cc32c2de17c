// Stand-in for the maker's pay SDK (not served here): the pay controller's result listener, one with DataCallback.
package oms.mmc.pay;

import oms.mmc.pay.callback.DataCallback;

public class PayController {
    public interface ResultListener<T> extends DataCallback<T> {
    }
}
