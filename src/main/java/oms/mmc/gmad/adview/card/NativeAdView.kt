/*
 * Builds an ordered list of platform ads from requestList and the set code ids, and registers
 * itself as each ad's callback. It requests the ads one at a time: a failure moves
 * currentRequestIndex to the next ad, and only the last failure reaches the view listener. A
 * loaded ad's view replaces this view's children, and load success sets isLoadSuccessCanShow.
 */
package oms.mmc.gmad.adview.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import oms.mmc.gmad.base.BaseAdInfo
import oms.mmc.gmad.base.BaseAdView
import oms.mmc.gmad.utils.GMLog

/**
 * 原生广告: requests the platforms in the feed order, falling back to the next on failure, and
 * holds the loaded ad's view.
 */
class NativeAdView : BaseAdView, BaseAdInfo.AdCallbackListener {

    /**
     * started lets start run only once per view, so the constructor's auto start and a later
     * explicit call do not both request.
     */
    private var started: Boolean = false

    /** Only fetch the ad; showNativeAd lays it out later. */
    private var justLoadAd = false

    /** An ad has loaded and can be shown. */
    var isLoadSuccessCanShow = false
        private set

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
        requestPermissions()
        if (isAutoLoad) {
            start()
        }
    }

    /**
     * This must be called before start, because buildRequestList reads it when it marks each ad.
     */
    fun setIsJustLoadAd(justLoad: Boolean) {
        justLoadAd = justLoad
    }

    private fun buildRequestList() {
        mRequestAdList = mutableListOf()
        for (value in requestList) {
            when (value) {
                // A platform whose code id is null is left out, and a value matching neither type
                // adds nothing. The list can therefore be shorter than requestList, or empty.
                BaseAdInfo.NATIVE_AD_TYPE_GOOGLE -> mGoogleCodeId?.let { mRequestAdList?.add(GoogleNativeAd(context, it)) }
                BaseAdInfo.NATIVE_AD_TYPE_FACEBOOK -> mFacebookCodeId?.let { mRequestAdList?.add(FacebookNativeAd(context, it)) }
            }
        }
        GMLog.i(TAG, "requestList==" + mRequestAdList?.toTypedArray()?.contentToString())
        mRequestAdList?.forEach {
            (it as BaseNativeAd).setPreload(justLoadAd)
            it.setAdCallbackListener(this)
        }
    }

    fun start() {
        if (started) return
        started = true
        buildRequestList()
        // With an empty list nothing is requested and onStartRequest is not called.
        mRequestAdList?.firstOrNull()?.let {
            startRequest(it)
            mAdViewListener?.onStartRequest()
        }
    }

    /**
     * Lays out the ad of the platform being requested: now if it has loaded, else once it loads.
     */
    fun showNativeAd() {
        (mRequestAdList?.getOrNull(currentRequestIndex) as? BaseNativeAd)?.inflateAd()
    }

    override fun destroy() {
        mRequestAdList?.forEach { it.onDestroy() }
    }

    override fun onAdClick(adInfo: BaseAdInfo) {
        mAdViewListener?.onAdClicked()
    }

    override fun onAdFinish(adInfo: BaseAdInfo, reward: Boolean) {
    }

    /**
     * Example: with Google then Facebook, a Google failure at index 0 moves to index 1 and
     * requests Facebook. A Facebook failure at that last index reports onAdFailed(2).
     */
    override fun onAdLoadFailed(adInfo: BaseAdInfo, adType: Int, failedCount: Int, msg: String) {
        GMLog.i(TAG, "onAdLoadFailed ,errorCode:$failedCount errMsg:$msg adInfo = $adInfo")
        mRequestAdList?.run {
            // An empty list returns without telling the listener.
            if (this.size == 0) return
            if (currentRequestIndex == this.size - 1) {
                mAdViewListener?.onAdFailed(currentRequestIndex + 1)
                return
            }
            ++currentRequestIndex
            startRequest(this[currentRequestIndex])
        }
    }

    override fun onAdShow(adInfo: BaseAdInfo) {
        mAdViewListener?.onAdShow()
    }

    override fun onClickClose(adInfo: BaseAdInfo) {
        // Closing hides the whole view, not just the ad inside it.
        visibility = View.GONE
        mAdViewListener?.onCloseAd()
    }

    override fun onLoadAdView(adInfo: BaseAdInfo, adView: View) {
        // Any earlier ad view is removed first, and the new view is detached from its old parent,
        // since a view can have only one parent.
        removeAllViews()
        (adView.parent as? ViewGroup)?.removeView(adView)
        addView(adView)
        mAdViewListener?.onLoadAdView()
    }

    override fun onLoadSuccess(adInfo: BaseAdInfo) {
        // This class sets the flag on success and never clears it.
        isLoadSuccessCanShow = true
        mAdViewListener?.onLoadSuccess()
    }
}
