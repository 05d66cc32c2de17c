/*
 * Implements the Fast framework's ImageLoader with Glide, where ImageLoadHelper supplies the
 * activity, url and target view to lambdas that only build the Glide request. displayImage chooses
 * between loadImage and loadGif by looking for ".gif" in a String model. loadImageImmediate does
 * its own dispatch and plays svga urls in a FrameLayout through SvgaPlayer. Placeholder and error
 * images both use the caller's defaultImage, and round images are handed to ImageLoadManager.
 */
package com.velviria.fengshui.lib_base.utils

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.opensource.svgaplayer.SVGAImageView
import mmc.image.ImageLoadManager
import oms.mmc.fast.base.loader.ImageLoader
import oms.mmc.fast.base.util.ImageLoadHelper

/**
 * 使用 Fast 框架原生功能的图片加载器
 */
class FastGlideImageLoader : ImageLoader {

    /**
     * 将图片显示到ImageView上
     */
    override fun loadImage(activity: Activity?, model: Any?, view: ImageView?, defaultImage: Int) {
        // The lambda receives act, url and img from ImageLoadHelper.loadIntoView and shows
        // defaultImage while loading and on failure.
        ImageLoadHelper.loadIntoView(activity, model, view) { act, url, img ->
            val options = RequestOptions()
                .placeholder(defaultImage)
                .error(defaultImage)
            val builder = Glide.with(act).load(url)
            builder.apply(options)
            builder.into(img)
        }
    }

    /**
     * 图片加载，同步
     */
    override fun getCacheImageAsDrawable(activity: Activity?, model: Any?): Drawable? {
        return ImageLoadHelper.loadFromModel(activity, model) { act, url ->
            try {
                val options = RequestOptions()
                    .priority(Priority.IMMEDIATE)
                val builder = Glide.with(act).load(url)
                builder.apply(options)
                // get() blocks the calling thread until Glide delivers the drawable; a failed or
                // interrupted load throws, and the catch turns that into null.
                builder.submit().get()
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 图片预读，提前下载
     */
    override fun preloadImage(activity: Activity?, model: Any?) {
        ImageLoadHelper.loadFromModel(activity, model) { act, url ->
            val options = RequestOptions().priority(Priority.IMMEDIATE)
            val builder = Glide.with(act).load(url)
            builder.apply(options)
            // preload() fills Glide's cache without a target view, so a later load of the same url
            // can reuse it.
            builder.preload()
        }
    }

    /**
     * 加载图片到View，gif 按动图加载
     */
    override fun displayImage(activity: Activity?, model: Any?, view: ImageView?, defaultImage: Int) {
        // Any String containing ".gif", e.g. "x.gif?v=2", plays as a gif; non-String models such
        // as resource ids always take loadImage.
        if (model is String && model.contains(".gif")) {
            loadGif(activity, model, view, defaultImage)
        } else {
            loadImage(activity, model, view, defaultImage)
        }
    }

    fun loadGif(activity: Activity?, model: Any?, view: ImageView?, defaultImage: Int) {
        ImageLoadHelper.loadIntoView(activity, model, view) { act, url, img ->
            val options = RequestOptions()
                .placeholder(defaultImage)
                .error(defaultImage)
            // asGif() comes before load so Glide decodes the url as an animated gif.
            val builder = Glide.with(act).asGif()
            builder.load(url)
            builder.apply(options)
            builder.into(img)
        }
    }

    /**
     * 用这个方法将图片转换为圆角形
     */
    fun loadImageToRound(context: Activity?, model: Any?, view: ImageView?, defaultImage: Int) {
        if (context == null || view == null) {
            return
        }
        // Non-String models load nothing and leave the view unchanged.
        if (model is String) {
            ImageLoadManager.getInstance().loadImageToRound(context, model, view, defaultImage)
        }
    }

    /**
     * 立即加载图片：svga 交给动画播放器，gif 按动图加载，其余按普通图片加载
     */
    fun loadImageImmediate(
        context: Activity?,
        model: Any?,
        view: ImageView?,
        svgContainer: FrameLayout?,
        defaultImage: Int
    ) {
        // Returning here leaves the view and the container with their earlier visibility and
        // contents.
        if (context == null || model == null || view == null) {
            return
        }
        val url = model as? String
        // Each call starts in image mode, with the ImageView shown and the container hidden, so
        // switching from an svga url back to an image shows the ImageView again.
        view.visibility = View.VISIBLE
        svgContainer?.visibility = View.GONE
        svgContainer?.removeAllViews()
        // An svga url with no container falls through and, unless it also contains ".gif", is
        // loaded by Glide as a plain image.
        if (url != null && url.contains(".svga") && svgContainer != null) {
            view.visibility = View.GONE
            svgContainer.visibility = View.VISIBLE
            // Each call adds a new SVGAImageView. Children added to the container earlier have
            // been removed above.
            val svgaImageView = SVGAImageView(context)
            svgContainer.addView(svgaImageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            // With a null callback, a failed parse only hides the SVGAImageView, which leaves both
            // views hidden.
            SvgaPlayer(context).play(url, svgaImageView, null)
        } else if (url != null && url.contains(".gif")) {
            val options = RequestOptions()
                .placeholder(defaultImage)
                .error(defaultImage)
                .priority(Priority.IMMEDIATE)
            val builder = Glide.with(context).asGif()
            builder.load(url)
            builder.apply(options)
            builder.into(view)
        } else {
            val options = RequestOptions()
                .placeholder(defaultImage)
                .error(defaultImage)
                .priority(Priority.IMMEDIATE)
            // Loads model rather than url so that non-String models, which leave url null, still
            // reach Glide.
            val builder = Glide.with(context).load(model)
            builder.apply(options)
            builder.into(view)
        }
    }
}
