/*
 * Loads a standard-size Google AdMob banner for one ad unit and reports the result to the callback
 * that BannerAdView sets. Each requestAd call creates a new AdView, sets its size and unit id,
 * starts the load and attaches a listener. A failure leads BannerAdView to try its next network,
 * and a successful load passes this AdView on to be shown. onDestroy releases the most recent
 * AdView.
 */
package oms.mmc.gmad.adview.banner

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import oms.mmc.gmad.utils.GMLog

class GoogleBannerAd(private val context: Context, private val adUnitId: String) : BaseBannerAd() {

    private val logTag= "GM_AD_SDK"
    private var adView: AdView? = null


    /**
     * @return 返回广告类型
     */
    override fun getCurrentType(): Int {
        // This matches the Google code in BannerAdView's request-list mapping and is reported with
        // failures.
        return 20
    }

    override fun onDestroy() {
        adView?.destroy()
    }

    override fun requestAd() {
        adView = AdView(context)
        adView?.run {
            this.adSize = AdSize.BANNER
            adUnitId = this@GoogleBannerAd.adUnitId
            val adRequest = AdRequest.Builder().build()
            loadAd(adRequest)
            adListener = object : AdListener() {
                override fun onAdClicked() {
                    super.onAdClicked()
                    GMLog.i(logTag, "onAdClicked this${this@GoogleBannerAd}")
                    mCallback?.onAdClick(this@GoogleBannerAd)
                }

                // Close, impression, leave-application and open events are only logged. This class
                // never calls onAdShow or onClickClose on the callback.
                override fun onAdClosed() {
                    super.onAdClosed()
                    GMLog.i(logTag, "onAdClosed this${this@GoogleBannerAd}")
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    GMLog.i(logTag, "onAdFailedToLoad errorCode:$errorCode this${this@GoogleBannerAd}")
                    // The SDK gives only an error code here, so an empty message is passed on.
                    mCallback?.onAdLoadFailed(this@GoogleBannerAd,getCurrentType(),errorCode,"")
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    GMLog.i(logTag, "onAdImpression this${this@GoogleBannerAd}")
                }

                override fun onAdLeftApplication() {
                    super.onAdLeftApplication()
                    GMLog.i(logTag, "onAdLeftApplication this${this@GoogleBannerAd}")
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    GMLog.i(logTag, "onAdLoaded this${this@GoogleBannerAd}")
                    mCallback?.onLoadSuccess(this@GoogleBannerAd)
                    // this@run is the AdView created in requestAd. It is handed over after
                    // onLoadSuccess so BannerAdView can display it.
                    mCallback?.onLoadAdView(this@GoogleBannerAd,this@run)
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    GMLog.e(logTag, "onAdOpened this${this@GoogleBannerAd}")
                }
            }
        }

    }

}
