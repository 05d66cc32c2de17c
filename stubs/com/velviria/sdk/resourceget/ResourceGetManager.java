// Stand-in for the maker's resource download manager (not served here): files fetched once by address from the app's server into the cache directory.
package com.velviria.sdk.resourceget;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import localserver.LocalServer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ResourceGetManager {
    private static final ResourceGetManager instance = new ResourceGetManager();
    private final OkHttpClient client = new OkHttpClient();

    public static ResourceGetManager getInstance() {
        return instance;
    }

    /** The same manager under the name the cache callers use. */
    public static ResourceGetManager getCacheManager() {
        return instance;
    }

    public boolean isDownloaded(String url) {
        return getFile(url).isFile();
    }

    public boolean isCached(String url) {
        return isDownloaded(url);
    }

    public File getFile(String url) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "resourceget");
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.substring(url.lastIndexOf('/') + 1));
    }

    public File getCacheFile(String url) {
        return getFile(url);
    }

    /** Fetches the file on a worker thread; the callback gets it, or null when that failed, on the main thread. */
    public void download(String url, Function1<File, Unit> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = getFile(url);
            File part = new File(file.getPath() + ".part");
            file.getParentFile().mkdirs();
            try {
                Request request = new Request.Builder().url(LocalServer.route(HttpUrl.get(url))).build();
                try (Response response = client.newCall(request).execute();
                     InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(part)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (Exception e) {
                part.delete();
                main.post(() -> callback.invoke(null));
                return;
            }
            part.renameTo(file);
            main.post(() -> callback.invoke(file));
        }, "resource-get").start();
    }

    public void downloadFile(String url, Function1<File, Unit> callback) {
        download(url, callback);
    }
}
