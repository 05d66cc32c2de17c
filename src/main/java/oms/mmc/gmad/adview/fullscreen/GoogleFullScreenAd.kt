/*
 * Wraps a Google Mobile Ads InterstitialAd and passes its listener events on to mCallback.
 * requestAd creates the interstitial on first use and loads it; with autoShow it is shown as soon
 * as it loads. showFullScreenAd reports codes -2 and -1 when nothing is ready, and
 * FullScreenAdView reads these as still loading.
 */
package oms.mmc.gmad.adview.fullscreen

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import oms.mmc.gmad.base.BaseAdInfo

class GoogleFullScreenAd(
    private val context: Context,
    private val adUnitId: String,
    private val autoShow: Boolean
) :
    BaseFullScreenAd() {
    private var interstitialAd: InterstitialAd? = null

    init {
        // An empty id throws at construction, so FullScreenAdView.buildRequestAdList throws too
        // rather than skipping this network.
        if (TextUtils.isEmpty(adUnitId)) {
            throw NullPointerException("广告单元id为空")
        }
    }

    override fun canShowNow(): Boolean {
        // True only once a load has finished; after onDestroy the reference is gone, so this stays
        // false.
        return interstitialAd != null && interstitialAd?.isLoaded == true
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialAd = null
    }

    override fun getCurrentType(): Int {
        // Matches the 0 that FullScreenAdView maps to Google in requestList.
        return 0
    }

    override fun reRequestAd() {
        // Does nothing until requestAd has created the interstitial.
        interstitialAd?.loadAd(AdRequest.Builder().build())
    }

    override fun requestAd() {
        // The interstitial is reused, so repeated polling reloads the same unit, and each call
        // attaches a new listener object.
        if (interstitialAd == null) {
            interstitialAd = InterstitialAd(context)
            interstitialAd?.adUnitId = adUnitId
        }

        interstitialAd?.loadAd(AdRequest.Builder().build())
        interstitialAd?.adListener = object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                if (null != mCallback) {
                    mCallback?.onAdClick(this@GoogleFullScreenAd)
                }
            }

            override fun onAdClosed() {
                super.onAdClosed()
                if (null != mCallback) {
                    mCallback?.onClickClose(this@GoogleFullScreenAd)
                }
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                if (null != mCallback) {
                    // The message is empty, so this failure never matches the still-loading pairs
                    // and moves FullScreenAdView on to the next network.
                    mCallback?.onAdLoadFailed(this@GoogleFullScreenAd, getCurrentType(), errorCode, "")
                }
            }

            override fun onAdImpression() {
                super.onAdImpression()
            }

            override fun onAdLeftApplication() {
                super.onAdLeftApplication()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                if (null != mCallback) {
                    mCallback?.onLoadSuccess(this@GoogleFullScreenAd)
                }
                // onAdShow is reported right after show, so FullScreenAdView's splash timer starts
                // here as well.
                if (autoShow && !(context as Activity).isFinishing) {
                    interstitialAd?.show()
                    if (null != mCallback) {
                        mCallback?.onAdShow(this@GoogleFullScreenAd)
                    }
                }
            }

            override fun onAdOpened() {
                super.onAdOpened()
            }
        }
    }

    override fun showFullScreenAd() {
        // With no interstitial, this reports -2 and the run block below is skipped.
        if (interstitialAd == null) {
            mCallback?.onAdLoadFailed(this, getCurrentType(), -2, "ad is not init yet")
        }
        interstitialAd?.run {
            if (this.isLoaded) {
                this.show()
                mCallback?.onAdShow(this@GoogleFullScreenAd)
            } else {
                mCallback?.onAdLoadFailed(this@GoogleFullScreenAd, getCurrentType(), -1, "ad is still loading, please wait")
            }
        }
    }
}
