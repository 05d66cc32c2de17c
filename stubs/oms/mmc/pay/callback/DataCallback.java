// Stand-in for the maker's pay SDK: a callback handed one result.
package oms.mmc.pay.callback;

public interface DataCallback<T> {
    void onResult(T result);
}
