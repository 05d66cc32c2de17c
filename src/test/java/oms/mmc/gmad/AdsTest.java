/*
 * Loads every ad kind the compass helper offers, plus a standalone banner, lets four seconds of
 * looper time pass, and checks that none of them fills. The compass tab's ad slots stay empty, the
 * banner reports two failures, the native ad is not ready, and the full-screen call still runs its
 * continuation. The test then shows ads switching off once the paid-products preferences mark the
 * user as vip.
 */
package oms.mmc.gmad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velviria.fengshui.R;

import com.velviria.fengshui.lib_base.gm.GmAdManager;
import com.velviria.fengshui.pass.manager.CompassAdHelper;
import com.velviria.fengshui.pass.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import kotlin.Unit;
import oms.mmc.gmad.adview.banner.BannerAdView;
import oms.mmc.gmad.base.BaseAdView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @org.junit.Before
    public void giveOrientationSensor() {
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
    }

    @Test
    public void adsTryEveryPlatformEndUnfilledAndTheCallersFlowGoesOnUntilTheUserIsVip() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CompassAdHelper ads = CompassAdHelper.Companion.getInstance();
        ads.loadNativeAd(activity);
        ads.loadFullScreenAd(activity);
        BannerAdView banner = new BannerAdView(activity);
        // One-element arrays let the listener and the lambda store values the test reads
        // afterwards, because captured locals must be effectively final.
        int[] failed = {0};
        banner.setOnAdViewListener(new BaseAdView.AdViewListener() {
            @Override
            public void onAdFailed(int failedCount) {
                failed[0] = failedCount;
            }
        });
        banner.setUpSettings("google-unit", "facebook-placement");
        banner.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // the compass tab's own ads: the native ad over the compass never shows, its banner stays empty
        assertEquals(View.GONE, activity.findViewById(R.id.MainCompassIndex_flAd).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.Compass_bannerAd)).getChildCount());
        // The expected count of 2 equals the number of identifiers given to setUpSettings.
        assertEquals(2, failed[0]);
        assertEquals(0, banner.getChildCount());
        assertFalse(ads.isNativeAdReady());
        boolean[] resumed = {false};
        ads.showFullScreenAd(() -> {
            resumed[0] = true;
            return Unit.INSTANCE;
        });
        assertTrue(resumed[0]);

        assertTrue(GmAdManager.Companion.getInstanceLazy().isAdEnabled());
        // commit writes synchronously, so the isAdEnabled call that follows already sees the vip
        // flag.
        activity.getSharedPreferences("fslp_paid_products", 0).edit().putBoolean("vip", true).commit();
        assertFalse(GmAdManager.Companion.getInstanceLazy().isAdEnabled());
    }
}
