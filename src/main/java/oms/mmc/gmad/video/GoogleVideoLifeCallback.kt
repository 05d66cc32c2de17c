package oms.mmc.gmad.video

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import oms.mmc.gmad.R

/**
 * A rewarded video for one screen, observing that screen's lifecycle. showRewardAd plays it (once
 * loaded) and the reward callback hears whether the user earned the reward.
 */
class GoogleVideoLifeCallback(private val activity: Activity, private val adUnitId: String) : LifecycleObserver,
    RewardedVideoAdListener {
    private val rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
    private var getRewardCallback: ((Boolean) -> Unit)? = null
    private var rewarded = false
    private var showWhenLoaded = false

    init {
        rewardedVideoAd.rewardedVideoAdListener = this
        loadAd()
    }

    fun setGetRewardCallback(callback: (Boolean) -> Unit) {
        getRewardCallback = callback
    }

    fun showRewardAd() {
        rewarded = false
        if (rewardedVideoAd.isLoaded) {
            rewardedVideoAd.show()
        } else {
            showWhenLoaded = true
            loadAd()
        }
    }

    private fun loadAd() {
        rewardedVideoAd.loadAd(adUnitId, AdRequest.Builder().build())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        rewardedVideoAd.resume(activity)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        rewardedVideoAd.pause(activity)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        rewardedVideoAd.destroy(activity)
    }

    override fun onRewarded(reward: RewardItem?) {
        rewarded = true
    }

    /** The video was closed: the callback hears whether it rewarded, and the next one loads. */
    override fun onRewardedVideoAdClosed() {
        getRewardCallback?.invoke(rewarded)
        loadAd()
    }

    /** A video the user asked for could not load: no reward. */
    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
        if (showWhenLoaded) {
            showWhenLoaded = false
            Toast.makeText(activity, R.string.video_load_fail, Toast.LENGTH_SHORT).show()
            getRewardCallback?.invoke(false)
        }
    }

    override fun onRewardedVideoAdLeftApplication() {
    }

    override fun onRewardedVideoAdLoaded() {
        if (showWhenLoaded) {
            showWhenLoaded = false
            rewardedVideoAd.show()
        }
    }

    override fun onRewardedVideoAdOpened() {
    }

    override fun onRewardedVideoCompleted() {
    }

    override fun onRewardedVideoStarted() {
    }
}
