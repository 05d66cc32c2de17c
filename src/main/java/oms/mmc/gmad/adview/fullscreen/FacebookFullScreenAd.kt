/*
 * Wraps an Audience Network interstitial behind the BaseFullScreenAd calls. requestAd creates the
 * InterstitialAd once and loads it, while reRequestAd reloads only an ad that already exists.
 * showFullScreenAd shows the ad once it has loaded. Each load attaches a listener that forwards
 * the show, dismiss, click, failure and load events to mCallback. With autoShow set, a loaded ad
 * is shown at once unless the host Activity is finishing. onDestroy releases the ad and clears the
 * field, so a later requestAd builds a new one.
 */
package oms.mmc.gmad.adview.fullscreen

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import oms.mmc.gmad.base.BaseAdInfo

/**
 * Audience Network interstitial, the Facebook side of FullScreenAdView.
 */
class FacebookFullScreenAd(
    private val context: Context,
    private val placementId: String,
    private val autoShow: Boolean
) : BaseFullScreenAd() {
    private var interstitialAd: InterstitialAd? = null

    init {
        // An empty placement id fails here, when the object is built, rather than at the first
        // load.
        if (TextUtils.isEmpty(placementId)) {
            throw NullPointerException("广告单元id为空")
        }
    }

    override fun canShowNow(): Boolean = interstitialAd?.isAdLoaded == true

    override fun onDestroy() {
        super.onDestroy()
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun getCurrentType(): Int {
        return BaseAdInfo.FULL_SCREEN_AD_TYPE_FACEBOOK
    }

    override fun reRequestAd() {
        // Does nothing before requestAd has created the ad, or after onDestroy has cleared it.
        interstitialAd?.let { load(it) }
    }

    override fun requestAd() {
        if (interstitialAd == null) {
            interstitialAd = InterstitialAd(context, placementId)
        }
        load(interstitialAd!!)
    }

    private fun load(ad: InterstitialAd) {
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(p0: Ad?) {
                mCallback?.onAdShow(this@FacebookFullScreenAd)
            }

            override fun onInterstitialDismissed(p0: Ad?) {
                mCallback?.onClickClose(this@FacebookFullScreenAd)
            }

            override fun onError(p0: Ad?, adError: AdError?) {
                // A missing error is reported as code 0 with an empty message.
                mCallback?.onAdLoadFailed(this@FacebookFullScreenAd, getCurrentType(), adError?.errorCode ?: 0, adError?.errorMessage ?: "")
            }

            override fun onAdLoaded(p0: Ad?) {
                mCallback?.onLoadSuccess(this@FacebookFullScreenAd)
                // The cast runs whenever autoShow is true, so in that case the context must be an
                // Activity.
                if (autoShow && !(context as Activity).isFinishing) {
                    ad.show()
                }
            }

            override fun onAdClicked(p0: Ad?) {
                mCallback?.onAdClick(this@FacebookFullScreenAd)
            }

            override fun onLoggingImpression(p0: Ad?) {
            }
        }).build())
    }

    /** Answers with the same codes as GoogleFullScreenAd when the ad is not ready. */
    override fun showFullScreenAd() {
        val ad = interstitialAd
        if (ad == null) {
            // -2 means there is no ad object (never requested, or destroyed); -1 means the ad
            // exists but has not finished loading.
            mCallback?.onAdLoadFailed(this, getCurrentType(), -2, "ad is not init yet")
        } else if (ad.isAdLoaded) {
            ad.show()
        } else {
            mCallback?.onAdLoadFailed(this, getCurrentType(), -1, "ad is still loading, please wait")
        }
    }
}
