package com.velviria.huangli.util;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.velviria.huangli.impl.AbstractHttpCallback;

public class ChoiceApi extends BaseApi {
    private static String getLanguageParam(Context context) {
        return LocaleUtils.getLocaleString(context);
    }

    /**
     * Times come in milliseconds and are sent in seconds, e.g. 1500000000000 becomes 1500000000.
     * Note that birthday_female is sent as "male" and baziSex as "female".
     */
    public static void requestChoice(final Context context, String bazi, int choiceType, long birthday_short, long birthday_male, long birthday_female, long baziSex, int nianshi, final AbstractHttpCallback callback) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onError(null);
            callback.onStart();
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("choice", bazi, new boolean[0]);
        httpParams.put("choice_id", choiceType, new boolean[0]);
        httpParams.put("start", birthday_short / 1000, new boolean[0]);
        httpParams.put("end", birthday_male / 1000, new boolean[0]);
        httpParams.put("page", nianshi, new boolean[0]);
        httpParams.put("lang", getLanguageParam(context), new boolean[0]);

        // A value of 0 means absent, so the parameter is left out.
        if (0 != birthday_female) httpParams.put("male", birthday_female / 1000, new boolean[0]);
        if (0 != baziSex) httpParams.put("female", baziSex / 1000, new boolean[0]);
        ((GetRequest) OkGo.get("https://api.calendar.example/api/v3/choice.json").params(httpParams)).execute(new com.lzy.okgo.c.f_2() {


            // Start, error and success are each forwarded to the callback; errors carry null.
            @Override
            public void a() {
                super.a();
                callback.onStart();
            }

            @Override
            public void c(com.lzy.okgo.model.a<String> response) {
                super.c(response);
                callback.onError(null);

            }

            // Routes this response through d as well, so it also reaches onSuccess.
            @Override
            public void h(com.lzy.okgo.model.a<String> response) {
                super.h(response);
                d(response);
            }

            @Override
            public void d(com.lzy.okgo.model.a<String> response) {
                callback.onSuccess(response.a());
            }
        });
    }

}
