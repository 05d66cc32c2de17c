/*
 * Shows a Google Mobile Ads unified native ad in a UnifiedNativeAdView inflated once, and reports
 * its lifecycle through mCallback. requestAd builds an AdLoader. Its unified-ad callback stores
 * the ad, marks the object loaded and renders at once unless the object is preloading with no
 * inflate waiting. The AdListener forwards clicks, impressions (as onAdShow) and load failures.
 * inflateAd renders the stored ad, or sets the pending flag when no ad has arrived yet so the load
 * callback renders it. In both render paths, the view reaches onLoadAdView before populateAdView
 * fills its assets.
 */
package oms.mmc.gmad.adview.card

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import oms.mmc.gmad.R
import oms.mmc.gmad.utils.GMLog

class GoogleNativeAd(private val context: Context, private val nativeUnitId: String) : BaseNativeAd() {

    private val logTag = "GM_AD_SDK"
    /**
     * One view instance is reused for every render and handed to onLoadAdView each time.
     */
    private val adView =
        LayoutInflater.from(context).inflate(R.layout.gmlib_google_native_ad, null) as UnifiedNativeAdView
    private var unifiedNativeAd: UnifiedNativeAd? = null

    init {
        if (TextUtils.isEmpty(nativeUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }

    /**
     * First assigns each asset view to its slot on the UnifiedNativeAdView, then fills each one or
     * hides it, and finally binds the ad with setNativeAd.
     */
    private fun populateAdView(ad: UnifiedNativeAd, view: UnifiedNativeAdView) {
        val mediaView = view.findViewById<MediaView>(R.id.ad_media)
        // CENTER_CROP fills the media area and trims the overflow instead of letterboxing.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        view.mediaView = mediaView
        // Set other ad assets.
        view.headlineView = view.findViewById(R.id.ad_headline)
        view.bodyView = view.findViewById(R.id.ad_body)
        view.callToActionView = view.findViewById(R.id.ad_call_to_action)
        view.iconView = view.findViewById(R.id.ad_app_icon)
        view.starRatingView = view.findViewById(R.id.ad_stars)
        view.advertiserView = view.findViewById(R.id.ad_advertiser)

        (view.headlineView as TextView).text = ad.headline

        // Optional assets are hidden when the ad does not provide them.
        if (ad.body == null) {
            // The body alone uses GONE, so its space collapses; the other missing assets use
            // INVISIBLE and keep their space.
            view.bodyView.visibility = View.GONE
        } else {
            view.bodyView.visibility = View.VISIBLE
            (view.bodyView as TextView).text = ad.body
        }

        if (ad.callToAction == null) {
            view.callToActionView.visibility = View.INVISIBLE
        } else {
            view.callToActionView.visibility = View.VISIBLE
            (view.callToActionView as TextView).text = ad.callToAction
        }

        if (ad.icon == null) {
            view.iconView.visibility = View.INVISIBLE
        } else {
            (view.iconView as ImageView).setImageDrawable(ad.icon.drawable)
            view.iconView.visibility = View.VISIBLE
        }

        if (ad.starRating == null) {
            view.starRatingView.visibility = View.INVISIBLE
        } else {
            (view.starRatingView as RatingBar).rating = ad.starRating!!.toFloat()
            view.starRatingView.visibility = View.VISIBLE
        }

        if (ad.advertiser == null) {
            view.advertiserView.visibility = View.INVISIBLE
        } else {
            (view.advertiserView as TextView).text = ad.advertiser
            view.advertiserView.visibility = View.VISIBLE
        }

        // Register the populated view with this native ad.
        view.setNativeAd(ad)
    }

    override fun getCurrentType(): Int {
        // The same code is passed to onAdLoadFailed when loading fails.
        return 10
    }

    override fun inflateAd() {
        super.inflateAd()
        // With an ad already stored, the view is emitted and filled at once. Otherwise pending is
        // set, and the forUnifiedNativeAd callback renders when the ad arrives.
        if (unifiedNativeAd != null) {
            mCallback?.onLoadAdView(this, adView)
            populateAdView(unifiedNativeAd!!, adView)
        } else {
            setInflatePending(true)
        }
    }

    override fun onDestroy() {
        unifiedNativeAd?.destroy()
    }

    override fun requestAd() {
        // Once isLoaded() is true, further requests are ignored.
        if (isLoaded()) {
            return
        }

        val builder = AdLoader.Builder(context, nativeUnitId)
        // Runs each time the loader delivers an ad. Loaded state and storage are set here, not in
        // AdListener.onAdLoaded.
        builder.forUnifiedNativeAd { ad: UnifiedNativeAd ->
            // Destroy the previous ad before replacing it.
            unifiedNativeAd?.destroy()
            unifiedNativeAd = ad
            this@GoogleNativeAd.setLoaded(true)
            mCallback?.onLoadSuccess(this@GoogleNativeAd)
            // Render now unless preloading and no inflate is waiting
            if (!isPreload() || isInflatePending()) {
                mCallback?.onLoadAdView(this@GoogleNativeAd, adView)
                populateAdView(ad, adView)
                // Cleared after rendering so a render that was waiting happens only once. Example:
                // preload on and inflateAd called first gives pending true, so this branch renders
                // and then resets it.
                this@GoogleNativeAd.setInflatePending(false)
            }
        }
        // Uses default native options with nothing customised.
        val adOptions =
            NativeAdOptions.Builder()
                .build()
        builder.withNativeAdOptions(adOptions)
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                GMLog.i(logTag, "onAdClicked")
                mCallback?.onAdClick(this@GoogleNativeAd)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                GMLog.i(logTag, "onAdClosed")
            }

            // This callback gives only an int code, so an empty message is passed on.
            override fun onAdFailedToLoad(errorCode: Int) {
                mCallback?.onAdLoadFailed(this@GoogleNativeAd, getCurrentType(), errorCode, "")
                GMLog.i(logTag, "onAdFailedToLoad")
            }

            // Here onAdShow comes from the SDK's impression event, not from the render step.
            override fun onAdImpression() {
                super.onAdImpression()
                GMLog.i(logTag, "onAdImpression")
                mCallback?.onAdShow(this@GoogleNativeAd)
            }

            override fun onAdLeftApplication() {
                super.onAdLeftApplication()
                GMLog.i(logTag, "onAdLeftApplication")
            }

            // Only logs; loaded state and rendering are handled in the forUnifiedNativeAd
            // callback.
            override fun onAdLoaded() {
                super.onAdLoaded()
                GMLog.i(logTag, "onAdLoaded")
            }

            override fun onAdOpened() {
                super.onAdOpened()
                GMLog.i(logTag, "onAdOpened")
            }

        }).build()
        // Each requestAd call that gets this far builds a new loader and sends one request.
        adLoader.loadAd(AdRequest.Builder().build())
    }

}
