/*
 * Loads a 50-dp-high Facebook Audience Network banner for one placement and passes its events to
 * the callback that BannerAdView sets. Each requestAd call builds a new AdView and attaches the
 * listener through the load config. onDestroy releases only the latest AdView.
 */
package oms.mmc.gmad.adview.banner

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSettings
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import oms.mmc.gmad.utils.GMLog

class FacebookBannerAd(private val context: Context, private val adUnitId: String) : BaseBannerAd() {

    private var adView: AdView? = null

    /**
     * This equals the code that BannerAdView maps to this class, and it is sent back with load
     * failures.
     */
    override fun getCurrentType(): Int {
        return 21
    }

    override fun onDestroy() {
        adView?.destroy()
    }

    override fun requestAd() {
        adView = AdView(context, adUnitId, AdSize.BANNER_HEIGHT_50)
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH")
        adView?.apply {
            loadAd(
                    buildLoadAdConfig()
                            .withAdListener(object : AdListener {
                                // Null error fields fall back to code 0 and an empty message, so
                                // the callback always gets non-null values. BannerAdView then
                                // moves on to its next network.
                                override fun onError(ad: Ad?, adError: AdError?) {
                                    GMLog.i("FacebookBannerView", "onAdFailedToLoad errorCode:${adError?.errorCode} errorMessage:${adError?.errorMessage}")
                                    mCallback?.onAdLoadFailed(this@FacebookBannerAd, getCurrentType(), adError?.errorCode
                                            ?: 0, adError?.errorMessage ?: "")
                                }

                                // onLoadSuccess comes before onLoadAdView, which hands over the
                                // AdView itself for BannerAdView to add as its child.
                                override fun onAdLoaded(ad: Ad?) {
                                    GMLog.i("FacebookBannerView", "onAdLoaded")
                                    mCallback?.onLoadSuccess(this@FacebookBannerAd)
                                    mCallback?.onLoadAdView(this@FacebookBannerAd, this@apply)
                                }

                                override fun onAdClicked(ad: Ad?) {
                                    GMLog.i("FacebookBannerView", "onAdClicked")
                                    mCallback?.onAdClick(this@FacebookBannerAd)
                                }

                                // Impressions are only logged here and are not passed on as
                                // onAdShow.
                                override fun onLoggingImpression(ad: Ad?) {
                                    GMLog.i("FacebookBannerView", "onLoggingImpression")

                                }
                            }).build())
        }
    }
}
