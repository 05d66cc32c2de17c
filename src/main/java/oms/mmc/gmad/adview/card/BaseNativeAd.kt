package oms.mmc.gmad.adview.card

import oms.mmc.gmad.base.BaseAdInfo

/**
 * One platform's native ad. A preloaded ad is only fetched; it is laid out when inflateAd is
 * called, at once if it has loaded, else as soon as it loads (inflate pending).
 */
abstract class BaseNativeAd : BaseAdInfo() {
    private var loaded = false
    private var preload = false
    private var inflatePending = false

    fun isLoaded(): Boolean = loaded

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    fun isPreload(): Boolean = preload

    fun setPreload(preload: Boolean) {
        this.preload = preload
    }

    fun isInflatePending(): Boolean = inflatePending

    fun setInflatePending(pending: Boolean) {
        inflatePending = pending
    }

    open fun inflateAd() {
    }

    override fun onDestroy() {
    }
}
