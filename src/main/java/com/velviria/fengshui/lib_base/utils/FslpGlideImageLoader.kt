/*
 * Loads images through Glide as bitmaps and hands them to an ImageLoadCallback through
 * BitmapLoadTarget, which maps Glide's ready and failed events to onSuccess and onFail. One
 * overload loads an Int model; the other strips backslashes from a url, applies a priority and
 * fails at once for a finishing Activity.
 */
package com.velviria.fengshui.lib_base.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import mmc.image.GlideImageLoader
import mmc.image.ImageLoadCallback

/**
 * Fslp 项目专用的图片加载工具
 */
class FslpGlideImageLoader : GlideImageLoader() {

    /**
     * 让转成图片，并回调bitmap数据
     */
    fun loadImageToBitmap(context: Activity?, integer: Int?, callback: ImageLoadCallback?) {
        // A null context throws here from context!!, and the callback is not called.
        val builder = Glide.with(context!!).asBitmap()
        builder.load(integer)
        builder.into(BitmapLoadTarget(callback))
    }

    /**
     * 让转成图片，并回调bitmap数据；页面已结束时直接回调失败
     */
    fun loadImageToBitmap(context: Activity?, url: String?, priority: Priority, callback: ImageLoadCallback?) {
        val escapedUrl = replaceEscape(url)

        // A null context skips this check and then throws at context!! below.
        if (context != null && context.isFinishing) {
            callback?.onFail()
            return
        }
        val builder = Glide.with(context!!).asBitmap()
        builder.load(escapedUrl)
        builder.apply(RequestOptions().priority(priority))
        builder.into(BitmapLoadTarget(callback))
    }

    private fun replaceEscape(s1: String?): String? {
        if (!TextUtils.isEmpty(s1)) {
            return s1?.replace(Regex("\\\\"), "")
        }
        return s1
    }

    class BitmapLoadTarget internal constructor(private val callback: ImageLoadCallback?) : SimpleTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback?.onSuccess(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            callback?.onFail()
        }
    }
}
