package com.velviria.fengshui.lib_base.core;

/**
 * The answer of an API call, already parsed: onStart, then onSuccess (data), onEmpty (no data) or
 * onError, then onFinish.
 */
public interface ResultCallback<T> {
    default void onStart() {
    }

    void onSuccess(T result);

    default void onEmpty() {
    }

    default void onError() {
    }

    default void onFinish() {
    }
}
