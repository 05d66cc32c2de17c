package com.talvavan.pay;

/**
 * The parsed answer of a pay-server call; null when the call failed.
 */
public interface OnDataCallBack<T> {
    void onCallBack(T data);
}
