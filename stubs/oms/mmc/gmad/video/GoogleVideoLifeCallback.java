// Stand-in for the rewarded-video ad helper (no ad network here): no ad ever fills, so no reward is granted.
package oms.mmc.gmad.video;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GoogleVideoLifeCallback implements LifecycleObserver {
    private Function1<Boolean, Unit> rewardCallback;

    public GoogleVideoLifeCallback(Activity activity, String adUnitId) {
    }

    public void setGetRewardCallback(Function1<Boolean, Unit> callback) {
        rewardCallback = callback;
    }

    /** No ad loads, so the user is told no reward came. */
    public void showRewardAd() {
        if (rewardCallback != null) {
            rewardCallback.invoke(false);
        }
    }
}
