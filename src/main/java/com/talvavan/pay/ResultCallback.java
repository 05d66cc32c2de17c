package com.talvavan.pay;

/**
 * The result of a pay-server call; null when the call failed.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
