/*
 * Holds the ad views for one app-wide instance: a native ad, a native ad that reports load
 * success, and a full-screen ad. Each load method builds a new view from the given context,
 * replaces the stored one, sets the ad IDs and starts it. The native ones only request the ad and
 * wait for a show call to display it. Show methods act on whatever was stored, so a load must come
 * first, or they return null or skip the ad. showFullScreenAd runs its callback when the ad closes
 * or is still loading, or at once when no full-screen ad was loaded.
 */
package com.velviria.fengshui.pass.manager

import android.content.Context

import com.velviria.fengshui.R

import kotlin.LazyThreadSafetyMode

import oms.mmc.gmad.adview.card.NativeAdView
import oms.mmc.gmad.adview.fullscreen.FullScreenAdView
import oms.mmc.gmad.base.BaseAdView
import oms.mmc.util.DebugConfig

/**
 * @des 广告管理工具类
 */
class CompassAdHelper private constructor() {
    private var nativeAd: NativeAdView? = null
    private var callbackNativeAd: NativeAdView? = null
    private var fullScreenAd: FullScreenAdView? = null

    companion object {
        /**
         * SYNCHRONIZED lazy creates exactly one instance even when several threads reach it first.
         * getInstance and getLazyInstance return the same object.
         */
        private val lazyInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { CompassAdHelper() }
        fun getInstance():CompassAdHelper {
            return lazyInstance
        }
        @JvmName("lazyInstance") fun getLazyInstance(): CompassAdHelper = lazyInstance
    }

    /**
     * Returns the stored view so the caller can place it. If loadNativeAd was never called, it
     * returns null and nothing is shown.
     */
    fun showNativeAd(): NativeAdView? {
        nativeAd?.showNativeAd()
        return nativeAd
    }

    fun showCallbackNativeAd(): NativeAdView? {
        callbackNativeAd?.showNativeAd()
        return callbackNativeAd
    }

    /**
     * Each call drops the previous native view. DebugConfig.isDebug chooses which unit ID string
     * is used.
     */
    fun loadNativeAd(context: Context) {
        nativeAd = NativeAdView(context)
        nativeAd?.run {
            // 广告背景
            setBackgroundResource(R.drawable.mobile_alert_dialog_ad_bg)
            // 设置Ads ID
            setUpSettings(
                if(DebugConfig.isDebug) {"ca-app-pub-3940256099942544/2247696110"} else "YOUR_ADMOB_NATIVE_AD_UNIT_ID",
                "YOUR_NATIVE_PLACEMENT_ID"
            )
            // 只请求广告，禁用(Disable)广告展示
            setIsJustLoadAd(true)
            start()
        }
    }

    fun loadFullScreenAd(context: Context) {
        fullScreenAd = FullScreenAdView(context)
        fullScreenAd?.run {
            // 设置Ads ID
            setUpSettings(
                if(DebugConfig.isDebug) {"ca-app-pub-3940256099942544/1033173712"} else "YOUR_ADMOB_FULLSCREEN_AD_UNIT_ID",
                "YOUR_FULLSCREEN_PLACEMENT_ID"
            )
            start()
        }
    }

    /**
     * The listener is attached before start so that a load success is not missed. With a null
     * callback, success is ignored.
     */
    fun loadNativeAdWithCallback(context: Context, callback: (() -> Unit)?) {
        callbackNativeAd = NativeAdView(context)
        callbackNativeAd?.setOnAdViewListener(LoadSuccessListener(callback))
        callbackNativeAd?.run {
            // 设置Ads ID
            setUpSettings(
                if(DebugConfig.isDebug) {"ca-app-pub-3940256099942544/2247696110"} else "YOUR_ADMOB_CALLBACK_NATIVE_AD_UNIT_ID",
                "YOUR_CALLBACK_NATIVE_PLACEMENT_ID"
            )
            // 只请求广告，禁用(Disable)广告展示
            setIsJustLoadAd(true)
            start()
        }
    }

    /**
     * False when no native ad has been loaded or it cannot be shown yet.
     */
    val isNativeAdReady: Boolean get() = nativeAd?.isLoadSuccessCanShow ?: false

    /**
     * Each call attaches a new CloseAdListener, replacing the one from the previous call.
     */
    fun showFullScreenAd(callback: () -> Unit) {
        if (fullScreenAd != null) {
            fullScreenAd!!.setOnAdViewListener(CloseAdListener(fullScreenAd!!, callback))
            fullScreenAd!!.show()
        } else {
            callback()
        }
    }

    private class CloseAdListener(private val view: FullScreenAdView, private val callback: () -> Unit): BaseAdView.AdViewListener() {
        override fun onCloseAd() {
            super.onCloseAd()
            callback()
            // After the callback, reRequest asks for another ad on the same view, so the stored
            // fullScreenAd can be shown again later.
            view.reRequest()
        }

        override fun onFullScreenAdViewStillLoading() {
            super.onFullScreenAdViewStillLoading()
            // When the ad is still loading, the callback runs right away so the caller goes on
            // without waiting.
            callback()
        }
    }

    private class LoadSuccessListener(private val callback: (() -> Unit)?): BaseAdView.AdViewListener() {
        override fun onLoadSuccess() {
            super.onLoadSuccess()
            callback?.invoke()
        }
    }
}
