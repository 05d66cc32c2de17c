package oms.mmc.gmad.adview.fullscreen

import oms.mmc.gmad.base.BaseAdInfo

/**
 * One platform's full-screen ad, requested and shown by FullScreenAdView.
 */
abstract class BaseFullScreenAd : BaseAdInfo() {
    abstract fun canShowNow(): Boolean

    abstract fun reRequestAd()

    abstract fun showFullScreenAd()

    override fun onDestroy() {
    }
}
