// Stand-in for the maker's HTTP library (not served here): runs requests with okhttp against the app server
// (paths go on its base URL, hosts are routed to it) and answers on the main thread.
package com.velviria.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velviria.base.http.error.HttpError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import localserver.LocalServer;

public class HttpExecutor {
    private static HttpExecutor instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized HttpExecutor getInstance(Context context) {
        if (instance == null) {
            instance = new HttpExecutor();
        }
        return instance;
    }

    /** Runs the request; the callback gets the body as a String or, when it asks for one, a JSONObject. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void execute(HttpRequest request, final HttpCallback callback) {
        Request.Builder rb = new Request.Builder();
        HttpUrl target = LocalServer.route(HttpUrl.get(request.url.startsWith("/") ? LocalServer.baseUrl() + request.url : request.url));
        if (request.method == 1) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : request.params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            rb.url(target).post(form.build());
        } else {
            HttpUrl.Builder url = target.newBuilder();
            for (Map.Entry<String, String> e : request.params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            rb.url(url.build());
        }
        final long start = System.currentTimeMillis();
        client.newCall(rb.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    callback.onError(new HttpError(-1, e.getMessage()));
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final HttpResponse r = new HttpResponse();
                r.statusCode = response.code();
                r.body = response.body() == null ? "" : response.body().string();
                r.costTime = System.currentTimeMillis() - start;
                main.post(() -> {
                    callback.onResponse(r);
                    if (r.statusCode / 100 != 2) {
                        callback.onError(new HttpError(r.statusCode, r.body));
                    } else {
                        try {
                            callback.onSuccess(wantsJson(callback) ? new JSONObject(r.body) : r.body);
                        } catch (JSONException e) {
                            callback.onError(new HttpError(r.statusCode, e.getMessage()));
                        }
                    }
                    callback.onFinish();
                });
            }
        });
    }

    private static boolean wantsJson(Object callback) {
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == HttpCallback.class) {
                    return ((ParameterizedType) t).getActualTypeArguments()[0] == JSONObject.class;
                }
            }
        }
        return false;
    }
}
