/*
 * Abstract ad entry that subclasses fill in by implementing requestAd, onDestroy and
 * getCurrentType. Each entry reports its load, show, click, close and finish events to the single
 * listener stored in mCallback. The companion holds the event and platform type codes that callers
 * compare against.
 */
package oms.mmc.gmad.base

import android.view.View

/**
 * desc   : 广告数据实体
 */
abstract class BaseAdInfo {
    var mCallback: AdCallbackListener? = null

    abstract fun onDestroy()

    abstract fun getCurrentType(): Int

    abstract fun requestAd()

    fun setAdCallbackListener(listener: AdCallbackListener?) {
        this.mCallback = listener
    }

    interface AdCallbackListener {
        fun onAdClick(adInfo: BaseAdInfo)
        fun onAdFinish(adInfo: BaseAdInfo, reward: Boolean)
        fun onAdLoadFailed(adInfo: BaseAdInfo, adType: Int, failedCount: Int, msg: String)
        fun onAdShow(adInfo: BaseAdInfo)
        fun onClickClose(adInfo: BaseAdInfo)
        fun onLoadAdView(adInfo: BaseAdInfo, adView: View)
        fun onLoadSuccess(adInfo: BaseAdInfo)
    }

    companion object {
        const val EVENT_TYPE_SPLASH = 0
        const val EVENT_TYPE_FEED = 1
        const val EVENT_TYPE_BANNER = 2

        /**
         * Platform codes are grouped by ad form: full screen 0/1, native 10/11, banner 20/21.
         * BaseAdView.assignAdTypes picks a code from the view subclass and the platform name.
         */
        const val FULL_SCREEN_AD_TYPE_GOOGLE = 0
        const val FULL_SCREEN_AD_TYPE_FACEBOOK = 1

        const val BANNER_AD_TYPE_GOOGLE = 20
        const val BANNER_AD_TYPE_FACEBOOK = 21

        const val NATIVE_AD_TYPE_GOOGLE = 10
        const val NATIVE_AD_TYPE_FACEBOOK = 11
    }
}
