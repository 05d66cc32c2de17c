package oms.mmc.gmad.bean

/**
 * Platform weights per ad form, read by Gson from BaseAdView's config JSON; a form left out is null.
 */
class AdConfig {
    var defaultSetting: MutableList<PlatformBean>? = null
    var feed: MutableList<PlatformBean>? = null
    var fullScreen: MutableList<PlatformBean>? = null
    var banner: MutableList<PlatformBean>? = null

    class PlatformBean {
        /** "google" or "facebook". */
        var type: String? = null
        var percent: Int = 0
        /** The platform code for the view's ad form (BaseAdInfo's *_AD_TYPE_* constants). */
        var adTypeInt: Int = -1

        override fun toString(): String = "PlatformBean(type=$type, percent=$percent, adTypeInt=$adTypeInt)"
    }
}
