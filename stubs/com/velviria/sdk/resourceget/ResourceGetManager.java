// Stand-in for the maker's resource download manager (not served here): no network, so no file is ever fetched.
package com.velviria.sdk.resourceget;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ResourceGetManager {
    private static final ResourceGetManager instance = new ResourceGetManager();
    /** Files fetched so far, by address: none, with no network here. */
    private final Map<String, File> files = new HashMap<>();

    public static ResourceGetManager getInstance() {
        return instance;
    }

    /** The same manager under the name the cache callers use. */
    public static ResourceGetManager getCacheManager() {
        return instance;
    }

    public synchronized boolean isDownloaded(String url) {
        return files.containsKey(url);
    }

    public boolean isCached(String url) {
        return isDownloaded(url);
    }

    public synchronized File getFile(String url) {
        return files.get(url);
    }

    public File getCacheFile(String url) {
        return getFile(url);
    }

    /** The download fails at once (no network): the callback gets no file, on the main thread. */
    public void download(String url, Function1<File, Unit> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.invoke(getFile(url)));
    }

    public void downloadFile(String url, Function1<File, Unit> callback) {
        download(url, callback);
    }
}
