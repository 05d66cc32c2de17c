/*
 * Sends a GET request with choice parameters through OkGo and relays its lifecycle to an
 * AbstractHttpCallback. The callback gets onStart when the request begins, and onError(null) on
 * failure or when no network is available. It gets onSuccess with the response body for both
 * network and cached responses. The language parameter is the locale string from LocaleUtils.
 */
package com.velviria.huangli.util;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.velviria.fengshui.lib_base.core.BaseApi;
import com.velviria.huangli.impl.AbstractHttpCallback;

public class ChoiceApi extends BaseApi {
    private static String getLanguageParam(Context context) {
        // Gives, for example, "zh_CN" for Chinese in China, or "zh" for a null context.
        return LocaleUtils.getLocaleString(context);
    }

    /**
     * Times come in milliseconds and are sent in seconds, e.g. 1500000000000 becomes 1500000000.
     */
    public static void requestChoice(final Context context, String choice, int choiceType, long start, long end, long femaleBirthday, long maleBirthday, int page, final AbstractHttpCallback callback) {
        // Without a network, no request is made and the callback only sees onError, never onStart.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(null);
            return;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("choice", choice, new boolean[0]);
        httpParams.put("choice_id", choiceType, new boolean[0]);
        httpParams.put("start", start / 1000, new boolean[0]);
        httpParams.put("end", end / 1000, new boolean[0]);
        httpParams.put("page", page, new boolean[0]);
        httpParams.put("lang", getLanguageParam(context), new boolean[0]);

        // A birthday of 0 means absent, so that parameter is left out of the request.
        if (0 != femaleBirthday) httpParams.put("female", femaleBirthday / 1000, new boolean[0]);
        if (0 != maleBirthday) httpParams.put("male", maleBirthday / 1000, new boolean[0]);
        OkGo.<String>get("https://api.calendar.example/api/v3/choice.json").params(httpParams).execute(new StringCallback() {


            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                callback.onStart();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Both this path and the no-network path pass null, so the callback gets no
                // response details.
                callback.onError(null);

            }

            // A cached response also reaches onSuccess.
            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Unlike the other overrides this does not call super; onCacheSuccess also reaches
                // it.
                callback.onSuccess(response.body());
            }
        });
    }

}
