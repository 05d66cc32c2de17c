/*
 * Supplies compass data from one shared instance. loadCompassList returns the list held in memory
 * once a non-empty one has arrived. Otherwise it requests the list through OkGo with a cache valid
 * for the current day, and the response handlers store the result and report it. The companion
 * adds Glide bitmap loading that is skipped when the activity is null, finishing or destroyed, and
 * delivers results only through BitmapLoadListener.
 */
package com.velviria.fengshui.pass.compass

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.model.HttpParams
import com.velviria.fengshui.lib_base.core.ApiConfig
import com.velviria.fengshui.lib_base.core.HttpCallback
import com.velviria.fengshui.pass.module.bean.CompassBean
import com.velviria.fengshui.pass.module.bean.CompassListBean

/**
 * @des 指南针数据
 */
class CompassRepository private constructor() {
    /**
     * Set only from a response whose isSuccessful is true; stays null or empty otherwise, so the next call
     * requests again.
     */
    private var compassList: List<CompassBean>? = null

    /**
     * A non-empty stored list goes to the callback at once, with no request. Otherwise the
     * callback is called from the OkGo handlers, and an error gives an empty list.
     */
    fun loadCompassList(callback: (List<CompassBean>) -> Unit) {
        if (compassList.orEmpty().isNotEmpty()) {
            callback(compassList.orEmpty())
            return
        }

        // These fixed query parameters are sent with every request.
        val params = HttpParams().apply {
            put("channel", "6")
            put("type", "1")
        }
        OkGo.get<CompassListBean>(ApiConfig.instance.getCompassListUrl())
            .params(params)
            .cacheKey(ApiConfig.instance.getCompassListUrl())
            .cacheMode(CacheMode.VALID_FOR_TODAY)
            .execute(object : HttpCallback<CompassListBean>() {
                // Callers still get a result on error: an empty list. compassList is left as it
                // was, so the next call requests again.
                override fun onError(response: com.lzy.okgo.model.Response<CompassListBean>) {
                    super.onError(response)
                    callback(arrayListOf())
                }

                // A null response, or one where isSuccessful is false, never reaches the callback; null
                // data is passed on as an empty list.
                override fun onSuccess(response: com.lzy.okgo.model.Response<CompassListBean>?) {
                    if (response == null) {
                        return
                    }
                    if (response.isSuccessful) {
                        compassList = response.body()?.data
                        callback(compassList ?: arrayListOf())
                    }
                }

                // A response served from OkGo's cache is handled the same way as onSuccess, and
                // its data is stored in compassList too.
                override fun onCacheSuccess(response: com.lzy.okgo.model.Response<CompassListBean>?) {
                    if (response == null) {
                        return
                    }
                    if (response.isSuccessful) {
                        compassList = response.body()?.data
                        callback(compassList ?: arrayListOf())
                    }
                }
            })
    }

    companion object {
        /**
         * Created when the companion is first loaded, and every getInstance call returns this one
         * object.
         */
        private val instance = CompassRepository()
        fun getInstance(): CompassRepository {
            return instance
        }

        /**
         * If the fragment's activity is null, finishing or destroyed, the method returns without
         * calling the callback. Glide.with(fragment) ties the request to that fragment.
         */
        fun loadBitmap(fragment: Fragment, imageUrl: String, callback: (Bitmap) -> Unit) {
            val activity = fragment.activity
            if (isInvalidContext(activity)) {
                return
            }
            val manager = Glide.with(fragment)
            loadBitmapWithManager(manager, imageUrl, callback)
        }

        /**
         * submit() starts the load without a view target, so the bitmap arrives only through
         * BitmapLoadListener.
         */
        fun loadBitmapWithManager(manager: RequestManager, imageUrl: String, callback: (Bitmap) -> Unit) {
            manager.asBitmap().run {
                load(imageUrl)
                apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                listener(BitmapLoadListener(callback))
                submit()
            }
        }

        /**
         * A null context gives true, and so does a finishing Activity. A Context that is not an
         * Activity gives false. isDestroyed is checked only on API 17 and later, where Activity
         * provides it.
         */
        fun isInvalidContext(context: Context?): Boolean {
            if (context == null) {
                return true
            }
            if (context is Activity) {
                if (context.isFinishing) {
                    return true
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && context.isDestroyed) {
                    return true
                }
            }
            return false
        }

        private class BitmapLoadListener(private val callback: (Bitmap) -> Unit) : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap?,
                model: Any?,
                target: com.bumptech.glide.request.target.Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                if (resource != null) {
                    // The callback gets the result of Bitmap.createBitmap over the full width and
                    // height. Returning true marks the result as handled, so Glide does not pass
                    // it on to the target.
                    callback(Bitmap.createBitmap(resource, 0, 0, resource.width, resource.height))
                }
                return true
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: com.bumptech.glide.request.target.Target<Bitmap>?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false leaves failure handling to Glide, and the callback is never
                // called when loading fails.
                return false
            }
        }
    }
}
