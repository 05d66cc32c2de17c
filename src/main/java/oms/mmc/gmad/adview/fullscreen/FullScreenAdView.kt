/*
 * Shows full-screen ads from a list of ad networks, trying them one after another until one loads.
 * start builds one ad object per requestList entry whose code id is set, registers this view as
 * their callback and starts the first one. Each failure from the ad at currentRequestIndex moves
 * on to the next. show and canShowNow poll all built ads and ask the unready ones to load again.
 * In splash mode a shown ad starts a timer that finishes the current activity, and a click or
 * close cancels that timer.
 */
package oms.mmc.gmad.adview.fullscreen

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import oms.mmc.gmad.ActivityRecordManager
import oms.mmc.gmad.base.BaseAdInfo
import oms.mmc.gmad.base.BaseAdView
import oms.mmc.gmad.utils.GMLog

/**
 * 开屏广告
 * 全屏插屏广告
 */
class FullScreenAdView : BaseAdView, BaseAdInfo.AdCallbackListener {
    //请求广告是否开始了
    private var started: Boolean = false

    //插屏Runnable是否运行了
    private var dismissRunnableExecuted = false

    /**
     * Created with the looper of the thread that builds the view; every splash timer is posted to
     * it and removed from it.
     */
    private val handler: Handler = Handler()
    private var splashDelay = 4000L

    constructor(context: Context) : this(context, null, 0) {}

    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)

    /**
     * Property initializers, handler and dismissRunnable among them, run before this body, so
     * start can use them here; if isAutoLoad is false at this point, the caller must call start.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        requestPermissions()
        if (isAutoLoad) {
            start()
        }
    }

    /**
     * Posted only in splash mode, splashDelay milliseconds after onAdShow, unless a click removes
     * it first.
     */
    private val dismissRunnable = Runnable {
        finishSplashAd()
        dismissRunnableExecuted = true
    }

    private fun buildRequestAdList() {
        // Ads from an earlier build are destroyed before the list is replaced.
        mRequestAdList?.forEach { it.onDestroy() }
        mRequestAdList = ArrayList()
        // Entries whose code id is null are skipped, so positions need not match requestList: with
        // requestList [0, 1] and no Google id, index 0 holds the Facebook ad.
        for (adtype in requestList) {
            //0: Google, 1: Facebook
            when (adtype) {
                0 -> {
                    mGoogleCodeId?.let {
                        mRequestAdList?.add(GoogleFullScreenAd(context, it, isAutoLoad))
                    }
                }
                1 -> {
                    mFacebookCodeId?.let {
                        mRequestAdList?.add(FacebookFullScreenAd(context, it, isAutoLoad))
                    }
                }
            }
        }
        GMLog.i(TAG, "requestList==" + mRequestAdList?.toTypedArray()?.contentToString())
        mRequestAdList?.forEach { it.setAdCallbackListener(this) }
    }

    fun start() {
        // Repeated calls do nothing until reRequest clears the flag.
        if (started) return
        started = true
        buildRequestAdList()
        mRequestAdList?.firstOrNull()?.let {
            startRequest(it)
        }
        mAdViewListener?.onStartRequest()
    }

    fun reRequest() {
        started = false
        // The index must return to 0 so that onAdLoadFailed walks the rebuilt list from its start.
        currentRequestIndex = 0
        start()
    }

    fun setIsSplashAd() {
        isSplashAdView = true
        isAutoLoad = true
    }

    fun setIsSplashAd(delay: Long = 4000) {
        isSplashAdView = true
        isAutoLoad = true
        splashDelay = delay
    }

    /**
     * 是否是自动展示
     *
     * @param autoShow
     */
    fun setIsAutoShow(autoShow: Boolean) {
        isAutoLoad = autoShow
    }

    /**
     * 任意一个广告平台都准备就绪了
     */
    fun canShowNow(): Boolean {
        var showNow = false
        // Every ad is visited rather than stopping at the first ready one, so each unready ad gets
        // a new load request as a side effect.
        mRequestAdList?.forEach {
            (it as? BaseFullScreenAd)?.also {
                if (it.canShowNow()) {
                    showNow = true
                } else {
                    it.requestAd()
                }
            }
        }
        return showNow
    }

    fun show() {
        //取一个已就绪的广告，未就绪的重新请求
        var showAd: BaseFullScreenAd? = null

        var can = false
        // When several ads are ready, the last one in list order is shown, because each ready ad
        // overwrites showAd.
        mRequestAdList?.forEach {
            (it as? BaseFullScreenAd)?.also { ad ->
                if (ad.canShowNow()) {
                    can = true
                    showAd = ad
                } else {
                    ad.requestAd()
                }
            }
        }

        if (can && showAd != null) {
            showAd?.showFullScreenAd()
        } else {
            mAdViewListener?.onFullScreenAdViewStillLoading()
        }

    }

    override fun destroy() {
        handler.removeCallbacks(dismissRunnable)
        mRequestAdList?.forEach { it.onDestroy() }
        mAdViewListener = null
    }

    private fun finishSplashAd() {
        ActivityRecordManager.instance.getCurrentActivity()?.finish()
        // The activity finishes first, and the callback comes 500 ms later; destroy then cancels
        // the timer and drops the listener.
        handler.postDelayed({
            (mAdViewListener)?.onSplashAdFinished()
            destroy()
        }, 500)
    }

    override fun onLoadSuccess(adInfo: BaseAdInfo) {
    }

    override fun onAdLoadFailed(adInfo: BaseAdInfo, type: Int, errorCode: Int, errMsg: String) {
        // These two pairs are what GoogleFullScreenAd.showFullScreenAd reports when show is called
        // too early; they mean wait, not move to the next network.
        if ((errorCode == -2 && errMsg == "ad is not init yet") || (errorCode == -1 && errMsg == "ad is still loading, please wait")) {
            mAdViewListener?.onFullScreenAdViewStillLoading()
            return
        }
        GMLog.i(TAG, "onAdLoadFailed ,errorCode:${errorCode} errMsg:${errMsg} adInfo = $adInfo")
        val mAdInfo = mRequestAdList
        if (mAdInfo == null|| mAdInfo.size == 0) {
            return
        }
        // Failures from any ad other than the one being requested are ignored, such as late
        // results from ads that show polled.
        if (mAdInfo.getOrNull(currentRequestIndex) !== adInfo) {
            return
        }
        // With two ads, a failure at index 0 starts the ad at index 1, and a failure there reports
        // onAdFailed(2), the number of ads tried.
        if (currentRequestIndex == mAdInfo.size - 1) {
            mAdViewListener?.onAdFailed(currentRequestIndex + 1)
            if (isSplashAdView) {
                mAdViewListener?.onSplashAdFinished()
            }
        } else {
            currentRequestIndex += 1
            startRequest(mAdInfo[currentRequestIndex])
        }
    }

    override fun onLoadAdView(adInfo: BaseAdInfo, adView: View) {
        GMLog.i(TAG, "onLoadAdView ,adInfo = $adInfo")
        removeAllViews()
        addView(adView)
    }

    override fun onAdShow(adInfo: BaseAdInfo) {
        GMLog.i(TAG, "onAdShow ,adInfo = $adInfo")
        mAdViewListener?.onAdShow()
        if (isSplashAdView) {
            handler.postDelayed(dismissRunnable, splashDelay)
        }
    }

    override fun onAdClick(adInfo: BaseAdInfo) {
        GMLog.i(TAG, "onAdClick ,adInfo = $adInfo")
        if (isSplashAdView) {
            // A click cancels the auto-dismiss, so the splash stays until the ad is closed.
            handler.removeCallbacks(dismissRunnable)
        }
        mAdViewListener?.onAdClicked()
    }

    override fun onAdFinish(adInfo: BaseAdInfo, isComplete: Boolean) {

    }

    override fun onClickClose(adInfo: BaseAdInfo) {
        GMLog.w(TAG, "onClickClose ,adInfo = $adInfo")
        visibility = View.GONE
        mAdViewListener?.onCloseAd()
        // Once dismissRunnable has run, finishSplashAd already reports onSplashAdFinished, and the
        // flag keeps it from being reported twice.
        if (isSplashAdView && !dismissRunnableExecuted) {
            mAdViewListener?.onSplashAdFinished()
            handler.removeCallbacks(dismissRunnable)
        }
    }
}
