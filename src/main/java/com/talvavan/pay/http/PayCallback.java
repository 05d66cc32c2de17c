package com.talvavan.pay.http;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.Type;

/**
 * A pay server answer read by Gson as the given type.
 */
public abstract class PayCallback<T> extends AbsCallback<T> {
    private final Type type;

    public PayCallback(Type type) {
        this.type = type;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        return body == null ? null : new Gson().<T>fromJson(body.charStream(), type);
    }
}
