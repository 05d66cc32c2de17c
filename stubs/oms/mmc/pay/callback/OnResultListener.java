// Stand-in for the maker's pay SDK: the result listener, one with DataCallback.
package oms.mmc.pay.callback;

public interface OnResultListener<T> extends DataCallback<T> {
}
