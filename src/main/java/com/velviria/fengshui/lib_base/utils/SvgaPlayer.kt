package com.velviria.fengshui.lib_base.utils

import android.content.Context
import android.view.View
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/**
 * SVGA 动画播放器
 * 用于加载和播放 SVGA 动画
 */
class SvgaPlayer(context: Context?) {

    private var parser: SVGAParser? = null

    init {
        parser = SVGAParser(context)
    }

    /**
     * 播放 SVGA 动画
     *
     * @param url      SVGA 动画文件 URL
     * @param imageView SVGAImageView 用于展示动画
     * @param callback 播放回调（可选）
     */
    fun play(url: String?, imageView: SVGAImageView, callback: PlayCallback?) {
        // 设置动画播放回调
        imageView.callback = SvgaCallbackAdapter(callback)
        
        // URL(url) throws for a null or malformed url. The catch prints the error and
        // reports it through the same path as a parse error.
        try {
            parser?.decodeFromURL(
                URL(url),
                SvgaParseCallback(callback, imageView)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            SvgaParseCallback(callback, imageView).onError()
        }
    }

    /**
     * SVGA 播放回调
     */
    interface PlayCallback {
        fun onStart()
        fun onFailure()
        fun onComplete()
    }

    /**
     * 将 PlayCallback 适配为 SVGACallback 接口
     */
    class SvgaCallbackAdapter internal constructor(private val callback: PlayCallback?) : SVGACallback {
        override fun onStep(currentFrame: Int, percentage: Double) {}
        override fun onPause() {}
        /**
         * Only the finish maps to PlayCallback. onStart and onFailure come from SvgaParseCallback.
         */
        override fun onFinished() {
            callback?.onComplete()
        }
    }

    class SvgaParseCallback internal constructor(
        private val callback: PlayCallback?,
        private val view: SVGAImageView
    ) : SVGAParser.ParseCompletion {
        /**
         * Hides the view so no empty frame stays on screen, then reports onFailure.
         */
        override fun onError() {
            view.visibility = View.GONE
            callback?.onFailure()
        }

        override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
            // onStart fires before the drawable is attached and the view is shown.
            callback?.onStart()
            view.visibility = View.VISIBLE
            val drawable = SVGADrawable(svgaVideoEntity)
            view.setImageDrawable(drawable)
            view.startAnimation()
        }
    }
}
