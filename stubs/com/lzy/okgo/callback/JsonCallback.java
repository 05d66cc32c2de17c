// Stand-in for the app's OkGo JSON callback (library not served): the body read by Gson as the callback's type argument.
package com.lzy.okgo.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        okhttp3.ResponseBody body = response.body();
        return body == null ? null : new Gson().fromJson(body.charStream(), type);
    }
}
