/*
 * Full-screen activity that loads a Google rewarded video, shows it as soon as it loads, and
 * returns RESULT_OK only if the viewer met the chosen condition. Callers build the launch intent
 * with getIntent, choosing the ad unit, whether a finished video or an earned reward counts, and
 * whether to close on its own. The ad listener callbacks set videoCompleted and getReward, then
 * finish through the handler after half a second. If loading fails, a message is shown and the
 * screen stays open.
 */
package oms.mmc.gmad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

class WatchGoogleVideoActivity : Activity(), RewardedVideoAdListener {
    companion object {
        const val KEY_VIDEO_UNIT_ID = "videoUnitId"
        const val KEY_IS_COMPLETE_REWARD = "isCompleteReward"
        /**
         * With isCompleteReward true, success needs the whole video watched; with false, earning
         * the reward is enough.
         */
        fun getIntent(activity: Activity, videoUnitId: String, isCompleteReward: Boolean = true, isAutoClose: Boolean = false): Intent {
            val intent = Intent(activity, WatchGoogleVideoActivity::class.java)
            intent.putExtra(KEY_VIDEO_UNIT_ID, videoUnitId)
            intent.putExtra(KEY_IS_COMPLETE_REWARD, isCompleteReward)
            intent.putExtra("isAutoClose", isAutoClose)
            return intent
        }

        /**
         * Same extras as the Activity overload, with the fragment's context as the launch source.
         */
        fun getIntent(fragment: Fragment, videoUnitId: String, isCompleteReward: Boolean = true, isAutoClose: Boolean = false): Intent {
            val intent = Intent(fragment.context, WatchGoogleVideoActivity::class.java)
            intent.putExtra(KEY_VIDEO_UNIT_ID, videoUnitId)
            intent.putExtra(KEY_IS_COMPLETE_REWARD, isCompleteReward)
            intent.putExtra("isAutoClose", isAutoClose)
            return intent
        }
    }

    private var videoCompleted = false
    private var getReward = false
    private var rewardedVideoAd: RewardedVideoAd? = null
    /**
     * Used only when the intent carries no unit id extra.
     */
    private var adUnitId = "ca-app-pub-3940256099942544/5224354917"
    private var completeReward = true
    private var autoClose = false
    /**
     * Handler() is tied to the looper of the thread that creates the activity, so the delayed
     * finishes run on the main thread.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gmlib_activity_watch_reward_video)

        intent.takeIf { it.hasExtra(KEY_VIDEO_UNIT_ID) }
                ?.run {
                    // toString turns a null extra into the text "null" instead of failing.
                    adUnitId = getStringExtra(KEY_VIDEO_UNIT_ID).toString()
                }

        completeReward = intent.getBooleanExtra(KEY_IS_COMPLETE_REWARD, true)
        autoClose = intent.getBooleanExtra("isAutoClose", false)

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        // The listener must be set before loadAd so the load and show callbacks reach this
        // activity.
        rewardedVideoAd!!.rewardedVideoAdListener = this@WatchGoogleVideoActivity
        loadAd()
    }

    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun loadAd() {
        rewardedVideoAd?.loadAd(adUnitId, AdRequest.Builder().build())
    }

    override fun onDestroy() {
        rewardedVideoAd?.destroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        rewardedVideoAd?.pause(this)
        super.onPause()
    }

    override fun onResume() {
        rewardedVideoAd?.resume(this)
        super.onResume()
    }

    override fun onRewarded(p0: RewardItem?) {
        getReward = true
        if (autoClose && !completeReward) {
            // In reward mode with auto-close on, the screen closes with RESULT_OK half a second
            // after the reward, without waiting for the ad to be closed.
            handler.postDelayed({ finishWithResult() }, 500)
        }
    }

    override fun onRewardedVideoAdClosed() {
        handler.postDelayed({
            // Picks the success flag by mode: completeReward true needs videoCompleted, otherwise
            // getReward. For example, a reward earned but the video not finished, in complete
            // mode, ends with finish() and no RESULT_OK.
            if (if (completeReward) videoCompleted else getReward) {
                finishWithResult()
            } else {
                finish()
            }
        }, 500)
    }

    override fun onRewardedVideoAdFailedToLoad(p0: Int) {
        // Hides the spinner and shows the failure text; the activity does not close or retry by
        // itself.
        findViewById<ProgressBar>(R.id.WatchVideo_progressBar).visibility = View.GONE
        findViewById<TextView>(R.id.WatchVideo_tvLoadTip).text =
                resources.getString(R.string.video_load_fail)
    }

    override fun onRewardedVideoAdLeftApplication() {
    }

    override fun onRewardedVideoAdLoaded() {
        findViewById<ProgressBar>(R.id.WatchVideo_progressBar).visibility = View.GONE
        findViewById<TextView>(R.id.WatchVideo_tvLoadTip).visibility = View.GONE
        // Shows the ad right away, with no user step in between.
        rewardedVideoAd?.show()
    }

    override fun onRewardedVideoAdOpened() {
    }

    override fun onRewardedVideoCompleted() {
        videoCompleted = true
        // In complete mode with auto-close on, the screen closes with RESULT_OK half a second
        // after the video ends.
        if (autoClose && completeReward) {
            handler.postDelayed({ finishWithResult() }, 500)
        }
    }

    override fun onRewardedVideoStarted() {
    }
}
