// Stand-in for OkGo (library not served): request factories over the served okhttp; every host is
// answered by the replacement server (localserver.LocalServer) unless its setting names another.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.OptionsRequest;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.TraceRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import okhttp3.OkHttpClient;

/**
 * Cached answers are kept only in the in-memory map and are lost when the process ends, unlike
 * OkGo, which keeps its cache in a database.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    /** Cached answers: key -> {time stored, body}. */
    public final Map<String, Object[]> cache = new ConcurrentHashMap<>();
    private final List<Request> running = new ArrayList<>();
    private Application context;
    private OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(chain -> chain.proceed(
                    chain.request().newBuilder().url(LocalServer.route(chain.request().url())).build()))
            .build();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }

    public static <T> HeadRequest<T> head(String url) {
        return new HeadRequest<>(url);
    }

    public static <T> PatchRequest<T> patch(String url) {
        return new PatchRequest<>(url);
    }

    public static <T> OptionsRequest<T> options(String url) {
        return new OptionsRequest<>(url);
    }

    public static <T> TraceRequest<T> trace(String url) {
        return new TraceRequest<>(url);
    }

    /** Drops the answers still to come for the requests made with this tag. */
    public synchronized void cancelTag(Object tag) {
        // A matching request is only marked, so its callback is dropped, while its okhttp call
        // goes on to the end; OkGo instead cancels the matching okhttp calls, and cancelAll below
        // differs in the same way.
        for (Request request : running) {
            if (tag != null && tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    public synchronized void cancelAll() {
        for (Request request : running) {
            request.cancel();
        }
    }

    public synchronized void track(Request request) {
        running.add(request);
    }

    public synchronized void untrack(Request request) {
        running.remove(request);
    }
}
