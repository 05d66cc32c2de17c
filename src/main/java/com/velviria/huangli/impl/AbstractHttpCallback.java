/*
 * Base HTTP callback for String responses; it only logs finish, errors, and status code with cost
 * time through DebugConfig, and subclasses override it for real handling. The constructor calls
 * getApplicationContext but keeps no result, so a null context throws a NullPointerException.
 */
package com.velviria.huangli.impl;

import android.content.Context;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpResponse;
import com.velviria.base.http.error.HttpError;

public abstract class AbstractHttpCallback implements HttpCallback<String> {


    public AbstractHttpCallback(Context context) {
        context.getApplicationContext();
    }

    @Override
    public void onFinish() {
        oms.mmc.util.DebugConfig.log("[http] onFinish");
    }

    @Override
    public void onError(HttpError error) {
        oms.mmc.util.DebugConfig.log("[http] error: " + error);
    }

    @Override
    public void onResponse(HttpResponse response) {
        oms.mmc.util.DebugConfig.log("[http] status code: " + response.statusCode + ", cost times: " + response.costTime);
    }
}
