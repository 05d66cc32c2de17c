/*
 * Shows a Facebook Audience Network native ad in a layout inflated once, and reports its lifecycle
 * through mCallback. requestAd destroys any earlier NativeAd, creates a new one and loads it with
 * a listener. When the ad loads, the listener marks the object loaded and renders at once unless
 * the object is preloading with no inflate waiting. If inflateAd runs before the ad has loaded,
 * renderAdView sets the inflate-pending flag and the listener renders later. Rendering fills the
 * views and registers them in bindAdViews, which fires onAdShow, and then hands adLayout to
 * onLoadAdView.
 */
package oms.mmc.gmad.adview.card

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener

import java.util.ArrayList

import oms.mmc.gmad.R
import oms.mmc.gmad.utils.GMLog

class FacebookNativeAd(private val context: Context, private val nativeUnitId: String) : BaseNativeAd() {

    private val logTag = FacebookNativeAd::class.java.simpleName
    /**
     * Inflated once with no parent, so every render, the AdOptionsView and onLoadAdView all use
     * this same view object.
     */
    private val adLayout =
        LayoutInflater.from(context).inflate(R.layout.gmlib_facebok_native_ad, null) as NativeAdLayout
    private var nativeAd: NativeAd? = null

    /**
     * An empty unit id fails construction with a NullPointerException, not an
     * IllegalArgumentException.
     */
    init {
        if (TextUtils.isEmpty(nativeUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }

    /**
     * Has three outcomes: not loaded yet (sets pending and waits), invalidated (silently does
     * nothing, with no callback), or bind and emit the view.
     */
    private fun renderAdView() {
        if (nativeAd != null) {
            if (!nativeAd!!.isAdLoaded) {
                setInflatePending(true)
                return
            }
            // Pending is not set here, so an invalidated ad is never rendered unless requestAd is
            // called again.
            if (nativeAd!!.isAdInvalidated) {
                return
            }

            val container = adLayout.findViewById<RelativeLayout>(R.id.native_ad_container)

            container.visibility = View.VISIBLE

            bindAdViews(container)

            mCallback?.onLoadAdView(this, adLayout)
        }
    }

    private fun bindAdViews(adView: View) {
        if (nativeAd == null) {
            return
        }

        // Clears any earlier registration so the same views can be registered again when
        // renderAdView runs more than once.
        nativeAd!!.unregisterView()

        // 添加AdOptionsView到AdChoicesContainer
        val adChoicesContainer = adView.findViewById<LinearLayout>(R.id.ad_choices_container)
        val adOptionsView = AdOptionsView(context, nativeAd, adLayout)
        // Emptying the container first keeps repeated binds from stacking several AdOptionsView
        // instances.
        adChoicesContainer.removeAllViews()
        adChoicesContainer.addView(adOptionsView, 0)

        val adIcon = adView.findViewById<MediaView>(R.id.native_ad_icon)
        val adTitle = adView.findViewById<TextView>(R.id.native_ad_title)
        val adMedia = adView.findViewById<MediaView>(R.id.native_ad_media)
        val adSocialContext = adView.findViewById<TextView>(R.id.native_ad_social_context)
        val adBody = adView.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = adView.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val adCallToAction = adView.findViewById<TextView>(R.id.native_ad_call_to_action)

        // 设置值
        adTitle.text = nativeAd!!.advertiserName
        adBody.text = nativeAd!!.adBodyText
        adSocialContext.text = nativeAd!!.adSocialContext
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between ads.
        adCallToAction.visibility = if (nativeAd!!.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        adCallToAction.text = nativeAd!!.adCallToAction
        sponsoredLabel.text = nativeAd!!.sponsoredTranslation

        // 监听相关View
        val clickableViews = ArrayList<View>()
        clickableViews.add(adTitle)
        clickableViews.add(adCallToAction)
        clickableViews.add(adMedia)
        clickableViews.add(adSocialContext)
        clickableViews.add(adBody)
        clickableViews.add(sponsoredLabel)

        nativeAd!!.registerViewForInteraction(
            adView,
            adMedia,
            adIcon,
            clickableViews
        )

        // Fires on every bind, and before renderAdView calls onLoadAdView.
        mCallback?.onAdShow(this)
    }

    override fun getCurrentType(): Int {
        // The same code is passed to onAdLoadFailed from onError.
        return 11
    }

    override fun inflateAd() {
        super.inflateAd()
        renderAdView()
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeAd?.destroy()
    }

    override fun requestAd() {
        // Once isLoaded() is true, further requests are ignored and the current ad is kept.
        if (isLoaded()) {
            return
        }

        // The old ad is destroyed before its reference is replaced, so only one NativeAd is alive
        // per instance.
        nativeAd?.destroy()
        nativeAd = NativeAd(context, nativeUnitId)
        nativeAd?.loadAd(
            nativeAd!!.buildLoadAdConfig()
                .withAdListener(object : NativeAdListener {
                    override fun onAdClicked(ad: Ad?) {
                        mCallback?.onAdClick(this@FacebookNativeAd)
                        GMLog.e(logTag, "onAdClicked")
                    }

                    override fun onAdLoaded(ad: Ad?) {
                        GMLog.e(logTag, "onAdLoaded")
                        this@FacebookNativeAd.setLoaded(true)
                        mCallback?.onLoadSuccess(this@FacebookNativeAd)
                        // Render now unless preloading and no inflate is waiting
                        if (!isPreload() || isInflatePending()) {
                            renderAdView()
                            // Cleared after rendering so a render that was waiting happens only
                            // once. Example: preload on and inflateAd called early gives pending
                            // true, so this branch renders and then resets it.
                            this@FacebookNativeAd.setInflatePending(false)
                        }

                    }

                    override fun onError(ad: Ad?, adError: AdError?) {
                        GMLog.e(logTag, "onError errorCode:${adError?.errorCode} errorMessage:${adError?.errorMessage}")
                        // A null error is reported as code 0 with an empty message.
                        mCallback?.onAdLoadFailed(this@FacebookNativeAd, getCurrentType(), adError?.errorCode ?: 0, adError?.errorMessage ?: "")
                    }

                    override fun onLoggingImpression(ad: Ad?) {
                        GMLog.e(logTag, "onLoggingImpression")
                    }

                    override fun onMediaDownloaded(ad: Ad?) {
                        GMLog.e(logTag, "onMediaDownloaded")
                    }

                }).build()
        )
    }


}
