// Stand-in for the maker's image loader (not served here): round pictures, handing on to the served Glide.
package mmc.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoadManager {
    private static final ImageLoadManager INSTANCE = new ImageLoadManager();

    public static ImageLoadManager getInstance() {
        return INSTANCE;
    }

    public void loadImageToRound(Activity activity, String url, ImageView view, int defaultImage) {
        Glide.with(activity).load(url).apply(RequestOptions.circleCropTransform())
                .placeholder(defaultImage).error(defaultImage).into(view);
    }
}
