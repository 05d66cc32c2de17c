// Stand-in for the maker's HTTP library (not served here): the callback of one request, run on the main thread.
package com.velviria.base.http;

import com.velviria.base.http.error.HttpError;

public interface HttpCallback<T> {
    default void onStart() {
    }

    default void onSuccess(T result) {
    }

    default void onError(HttpError error) {
    }

    default void onResponse(HttpResponse response) {
    }

    default void onFinish() {
    }
}
