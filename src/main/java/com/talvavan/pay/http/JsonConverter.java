package com.talvavan.pay.http;

import com.google.gson.Gson;
import com.lzy.okgo.convert.Converter;

import okhttp3.ResponseBody;

/**
 * Reads a response body with Gson as the given class (null for an empty body).
 */
public class JsonConverter<T> implements Converter<T> {
    private final Class<T> type;

    public JsonConverter(Class<T> type) {
        this.type = type;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : new Gson().fromJson(body.charStream(), type);
    }
}
