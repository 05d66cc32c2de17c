/*
 * Shows one banner in this view by trying ad networks in order until one fills. buildRequestList
 * turns the codes in requestList into network ad objects, and each object reports back to this
 * view. start requests the first ad, and each onAdLoadFailed moves currentRequestIndex to the next
 * ad. The loaded network view replaces this view's children, and clicks, shows and closes are
 * passed on to mAdViewListener.
 */
package oms.mmc.gmad.adview.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import oms.mmc.gmad.base.BaseAdInfo
import oms.mmc.gmad.base.BaseAdView
import oms.mmc.gmad.utils.GMLog

/**
 * 展位实现
 */
class BannerAdView : BaseAdView, BaseAdInfo.AdCallbackListener {

    /**
     * Set by the first start call and never cleared here, so any later start call does nothing.
     */
    private var started: Boolean = false

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attributeSet: AttributeSet) : this(context, attributeSet, 0)
    /**
     * Both shorter constructors delegate here, so the permission request and any auto start run
     * once per construction. When isAutoLoad is false, start is left to the caller.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
        requestPermissions()
        if (isAutoLoad) {
            start()
        }
    }

    /**
     * 创建请求的对象
     */
    private fun buildRequestList() {
        // A new list is built in requestList order. Unknown codes and networks whose code id is
        // null are skipped, so the list can be shorter than requestList or empty.
        mRequestAdList = mutableListOf()
        for (value in requestList) {
            when (value) {
                // Google AdMob
                20 -> {
                    val codeId = mGoogleCodeId
                    if (codeId != null) {
                        mRequestAdList?.add(GoogleBannerAd(context, codeId))
                    }
                }
                // Facebook Audience Network
                21 -> {
                    val codeId = mFacebookCodeId
                    if (codeId != null) {
                        mRequestAdList?.add(FacebookBannerAd(context, codeId))
                    }
                }
                else -> {
                }
            }
        }
        GMLog.i(TAG, "requestList==" + mRequestAdList?.toTypedArray()?.contentToString())

        // Registering this view on every entry is what drives the fallback in onAdLoadFailed.
        mRequestAdList?.forEach {
            it.setAdCallbackListener(this)
        }
    }

    /**
     * 销毁方法，自定义Ad需要释放内存的 必须重新次方法。
     */
    override fun destroy() {
        mRequestAdList?.forEach {
            it.onDestroy()
        }
    }


    override fun onAdClick(adInfo: BaseAdInfo) {
        GMLog.i(TAG, "feedAdView , onAdClick ,adInfo = $adInfo")
        mAdViewListener?.onAdClicked()
    }

    override fun onAdFinish(adInfo: BaseAdInfo, finished: Boolean) {

    }

    override fun onAdLoadFailed(adInfo: BaseAdInfo, adType: Int, errorCode: Int, errMsg: String) {
        GMLog.i(TAG, "onAdLoadFailed ,errorCode:$errorCode errMsg:$errMsg adInfo = $adInfo")
        mRequestAdList?.run {
            if (this.size == 0) return
            // Example with three entries: failures at index 0 and 1 start entries 1 and 2. A
            // failure at index 2 reports 3 to the listener and stops.
            if (currentRequestIndex == this.size - 1) {//如果填充失败的次数等于了广告请求数量 则整体填充失败
                mAdViewListener?.onAdFailed(currentRequestIndex + 1)
                return
            }
            ++currentRequestIndex
            startRequest(this[currentRequestIndex])
        }
    }

    override fun onAdShow(adInfo: BaseAdInfo) {
        GMLog.i(TAG, "onAdShow ,adInfo = $adInfo")
        mAdViewListener?.onAdShow()
    }

    override fun onClickClose(adInfo: BaseAdInfo) {
        GMLog.i(TAG, "feedAdView , onClickClose ,adInfo = $adInfo")
        visibility = View.GONE
        mAdViewListener?.onCloseAd()
    }

    override fun onLoadAdView(adInfo: BaseAdInfo, adView: View) {
        GMLog.i(TAG, "onLoadAdView ,adInfo = $adInfo")
        removeAllViews()
        this.addView(adView)
    }

    override fun onLoadSuccess(adInfo: BaseAdInfo) {
    }

    fun start() {
        if (started) return
        started = true
        buildRequestList()
        // onStartRequest fires only when at least one network ad could be built.
        if (mRequestAdList != null && mRequestAdList!!.size > 0) {//开始请求广告
            mRequestAdList?.get(0)?.run {
                startRequest(this)
            }
            mAdViewListener?.onStartRequest()
        }
    }


}
