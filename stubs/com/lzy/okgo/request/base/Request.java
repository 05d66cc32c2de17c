// Stand-in for OkGo's Request (library not served): builds the okhttp request, runs it, keeps the cache.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected int retryCount;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;
    protected long cacheTime = -1;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected Converter<T> converter;
    protected volatile boolean canceled;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    public abstract HttpMethod getMethod();

    /** The body of the request, or null for methods without one. */
    protected abstract RequestBody generateRequestBody();

    public Call<T> adapt() {
        return new Call<>(this);
    }

    /**
     * Only sets the flag that drops the callback steps still to come; the okhttp call is not
     * cancelled and runs to its end, unlike OkGo, which cancels the underlying call.
     */
    public void cancel() {
        canceled = true;
    }

    /** Runs the request; the callback steps arrive on the main thread, as posted messages. */
    public void execute(final Callback<T> callback) {
        this.converter = callback;
        OkGo.getInstance().track(this);
        callback.onStart(this);
        final Response<T> cached = cached();
        // The network call runs right here and blocks the calling thread until the answer is in,
        // unlike OkGo, which enqueues the call and returns at once; only the steps after onStart
        // are posted to the main thread.
        final Response<T> response = cached != null && !revalidates() ? null : run(callback, false);
        new Handler(Looper.getMainLooper()).post(() -> {
            OkGo.getInstance().untrack(this);
            if (canceled) {
                return;
            }
            if (cached != null) {
                callback.onCacheSuccess(cached);
            }
            if (response != null) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else if (cached == null && cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && fromCache() != null) {
                    callback.onCacheSuccess(fromCache());
                } else {
                    callback.onError(response);
                }
            }
            callback.onFinish();
        });
    }

    private boolean revalidates() {
        return cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST;
    }

    private Response<T> cached() {
        return cacheMode == CacheMode.IF_NONE_CACHE_REQUEST || cacheMode == CacheMode.VALID_FOR_TODAY
                || cacheMode == CacheMode.LING_JI_CACHE || cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST ? fromCache() : null;
    }

    private Response<T> fromCache() {
        Object[] entry = OkGo.getInstance().cache.get(key());
        if (entry == null) {
            return null;
        }
        long stored = (Long) entry[0];
        boolean valid;
        if (cacheMode == CacheMode.VALID_FOR_TODAY) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(stored);
            valid = day.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                    && day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        } else {
            valid = cacheTime < 0 || System.currentTimeMillis() - stored <= cacheTime;
        }
        return valid ? Response.success(true, (T) entry[1], null, null) : null;
    }

    private String key() {
        return cacheKey != null ? cacheKey : url + params;
    }

    /** Sends the request on this thread and converts the answer; stores it when a cache mode is set. */
    public Response<T> run(Converter<T> converter, boolean allowCache) {
        if (allowCache) {
            Response<T> cached = cached();
            if (cached != null) {
                return cached;
            }
        }
        okhttp3.Call call = null;
        okhttp3.Response raw = null;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(build());
            raw = call.execute();
            // Any status outside 200–299 becomes an error here, unlike OkGo, which fails only on
            // 404 and codes of 500 and above and passes other codes to the converter.
            if (!raw.isSuccessful()) {
                throw new java.io.IOException("HTTP " + raw.code() + " " + raw.message());
            }
            T body = converter == null ? null : converter.convertResponse(raw);
            // DEFAULT stores and reads nothing here, the same as NO_CACHE, unlike OkGo, where
            // DEFAULT follows the HTTP cache headers of the answer.
            if (cacheMode != CacheMode.NO_CACHE && cacheMode != CacheMode.DEFAULT) {
                OkGo.getInstance().cache.put(key(), new Object[]{System.currentTimeMillis(), body});
            }
            return Response.success(false, body, call, raw);
        } catch (Throwable t) {
            Response<T> failed = allowCache && cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? fromCache() : null;
            return failed != null ? failed : Response.error(false, call, raw, t);
        }
    }

    private okhttp3.Request build() {
        HttpUrl.Builder url = HttpUrl.get(this.url).newBuilder();
        RequestBody body = getMethod().hasBody() ? generateRequestBody() : null;
        if (!getMethod().hasBody()) {
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String value : e.getValue()) {
                    url.addQueryParameter(e.getKey(), value);
                }
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url.build())
                .method(getMethod().name(), body);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder.tag(tag).build();
    }
}
