// Stand-in for the maker's image loader (not served here): the Fast image loader, handing on to the served Glide.
package mmc.image;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import oms.mmc.fast.base.loader.ImageLoader;

public class GlideImageLoader implements ImageLoader {

    private static boolean usable(Activity activity, Object model) {
        return activity != null && !activity.isFinishing() && model != null;
    }

    @Override
    public void loadImage(Activity activity, Object model, ImageView view, int defaultImage) {
        if (usable(activity, model) && view != null) {
            Glide.with(activity).load(model).placeholder(defaultImage).error(defaultImage).into(view);
        }
    }

    @Override
    public Drawable getCacheImageAsDrawable(Activity activity, Object model) {
        if (!usable(activity, model)) {
            return null;
        }
        try {
            return Glide.with(activity).load(model).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void preloadImage(Activity activity, Object model) {
        if (usable(activity, model)) {
            Glide.with(activity).load(model).preload();
        }
    }

    @Override
    public void displayImage(Activity activity, Object model, ImageView view, int defaultImage) {
        loadImage(activity, model, view, defaultImage);
    }
}
