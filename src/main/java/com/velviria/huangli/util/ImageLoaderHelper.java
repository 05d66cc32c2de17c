/*
 * Lazily created singleton that forwards image loads to the Universal Image Loader instance and
 * skips empty URLs.
 */
package com.velviria.huangli.util;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderHelper {
    private ImageLoader loader = ImageLoader.getInstance();

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation happen once across threads.
     */
    private static final class InstanceHolder {
        private static final ImageLoaderHelper instance = new ImageLoaderHelper();
    }

    private ImageLoaderHelper() {
    }

    public static ImageLoaderHelper getInstance() {
        return InstanceHolder.instance;
    }

    public void loadImage(String url, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
        // For a null or empty url nothing loads and the listener is never called.
        if (!TextUtils.isEmpty(url)) {
            loader.loadImage(url, listener);
        }
    }
}
