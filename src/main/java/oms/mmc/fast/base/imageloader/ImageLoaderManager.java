package oms.mmc.fast.base.imageloader;

import oms.mmc.fast.base.loader.ImageLoader;

/**
 * Holds the one image loader of the app; null until the app sets it.
 */
public final class ImageLoaderManager {
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
    private ImageLoader imageLoader;

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader loader) {
        this.imageLoader = loader;
    }
}
