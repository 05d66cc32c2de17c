/*
 * Passes each banner picture to the registered Fast image loader, with no placeholder image.
 */
package oms.mmc.bcpage.adapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.youth.banner.loader.ImageLoader
import oms.mmc.fast.base.imageloader.ImageLoaderManager

/**
 * Draws the banner's pictures through the app's image loader.
 */
class BannerImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        // A context that is not an Activity is passed as null, and nothing loads while no loader
        // is registered.
        ImageLoaderManager.getInstance().getImageLoader()?.loadImage(context as? Activity, path, imageView, 0)
    }
}
