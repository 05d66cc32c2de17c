/*
 * Loads banner images through the mmc ImageLoader with an error drawable. The context must be an
 * Activity and the path a String, or the casts throw ClassCastException.
 */
package com.velviria.fengshui.pass.callback

import android.app.Activity
import android.content.Context
import android.widget.ImageView

import cesuan.talvavan.com.lib.weight.BannerImageLoader

import com.velviria.fengshui.R

class BannerImageLoaderImpl: BannerImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        mmc.image.ImageLoader.getInstance().loadImage(context as Activity, path as String, imageView, R.drawable.fslp_net_error)
    }
}
