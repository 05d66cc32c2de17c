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
        return LocaleUtils.getLocaleString(context);
    }

    /**
     * Times come in milliseconds and are sent in seconds, e.g. 1500000000000 becomes 1500000000.
     * birthday_female is sent as "female" and baziSex as "male".
     */
    public static void requestChoice(final Context context, String bazi, int choiceType, long birthday_short, long birthday_male, long birthday_female, long baziSex, int nianshi, final AbstractHttpCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(null);
            return;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("choice", bazi, new boolean[0]);
        httpParams.put("choice_id", choiceType, new boolean[0]);
        httpParams.put("start", birthday_short / 1000, new boolean[0]);
        httpParams.put("end", birthday_male / 1000, new boolean[0]);
        httpParams.put("page", nianshi, new boolean[0]);
        httpParams.put("lang", getLanguageParam(context), new boolean[0]);

        // A value of 0 means absent, so the parameter is left out.
        if (0 != birthday_female) httpParams.put("female", birthday_female / 1000, new boolean[0]);
        if (0 != baziSex) httpParams.put("male", baziSex / 1000, new boolean[0]);
        OkGo.<String>get("https://api.calendar.example/api/v3/choice.json").params(httpParams).execute(new StringCallback() {


            // Start, error and success are each forwarded to the callback; errors carry null.
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                callback.onStart();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.onError(null);

            }

            // Routes this response through d as well, so it also reaches onSuccess.
            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                callback.onSuccess(response.body());
            }
        });
    }

}
