// Stand-in for the maker's image loader (not served here): hands on to the served Glide; like every request here,
// a web address is sent to the server the one setting names (this machine's by default).
package mmc.image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import localserver.LocalServer;
import okhttp3.HttpUrl;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /** Loads the picture at url into the view, showing the placeholder (0: none) until and unless it arrives. */
    public void loadImage(Activity activity, String url, ImageView view, int placeholder) {
        HttpUrl address = url == null ? null : HttpUrl.parse(url);
        Glide.with(activity).load(address == null ? url : LocalServer.route(address).toString()).placeholder(placeholder).error(placeholder).into(view);
    }
}
