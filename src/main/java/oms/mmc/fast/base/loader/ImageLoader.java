package oms.mmc.fast.base.loader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The image loader the Fast framework draws through; the app registers one with
 * {@link oms.mmc.fast.base.imageloader.ImageLoaderManager}.
 */
public interface ImageLoader {
    void loadImage(Activity activity, Object model, ImageView view, int defaultImage);

    Drawable getCacheImageAsDrawable(Activity activity, Object model);

    void preloadImage(Activity activity, Object model);

    void displayImage(Activity activity, Object model, ImageView view, int defaultImage);
}
