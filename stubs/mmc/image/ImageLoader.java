// Stand-in for the maker's image loader (not served here): hands on to the served Glide.
package mmc.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /** Loads the picture at url into the view, showing the placeholder (0: none) until and unless it arrives. */
    public void loadImage(Activity activity, String url, ImageView view, int placeholder) {
        Glide.with(activity).load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
