/*
 * Base activity that routes lifecycle, back presses and touches through the fragmentation
 * library's SupportActivityDelegate. Before the parent onCreate it caches the application and
 * decides from stored orders whether ads are requested. It also offers a helper that runs a task
 * on the UI thread after a delay unless the activity is finishing.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.view.MotionEvent;

import com.velviria.fengshui.lib_base.tracker.FragmentTracker;
import com.velviria.fengshui.lib_base.ui.FslpLibBaseActivity;
import com.velviria.fengshui.pass.FslpApplication;

import java.util.Timer;
import java.util.TimerTask;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.util.PayResultCallback;

public class FslpBaseActivity extends FslpLibBaseActivity implements ISupportActivity, PayResultCallback {
    private FslpApplication app = null;

    private boolean adsEnabled = true;
    final SupportActivityDelegate fragmentHelper = new SupportActivityDelegate(this);

    public FslpApplication getApp() {
        return app;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The app and ad choice are set before the parent onCreate runs, so both are in place
        // while the base class builds the screen.
        this.app = (FslpApplication) this.getApplication();
        checkOrderStatus();
        super.onCreate(bundle);
        requestFloatTopView(false);
        FragmentTracker.register(this);
        fragmentHelper.onCreate(bundle);
    }


    @Override
    public FragmentAnimator getFragmentAnimator() {
        return fragmentHelper.getFragmentAnimator();
    }

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return fragmentHelper;
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        fragmentHelper.onPostCreate(savedInstanceState);
    }

    @Override
    public void onBackPressedSupport() {
        fragmentHelper.onBackPressedSupport();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The delegate sees each touch first; the normal dispatch runs only when it returns false.
        return fragmentHelper.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return fragmentHelper.onCreateFragmentAnimator();
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the delegate so fragment back handling comes before closing the
        // activity.
        fragmentHelper.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The delegate is torn down before the activity itself.
        fragmentHelper.onDestroy();
        super.onDestroy();
    }

    protected boolean isOrderPayable() {
        return getApp().isFeatureEnabled();
    }

    protected void runOnUiThreadDelayed(final Runnable task, long delayMillis) {
        // A new Timer per call; its background thread fires once, cancels its own timer, then
        // posts the task to the UI thread unless the activity is already finishing.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (isFinishing())
                    return;
                runOnUiThread(task);
            }

        }, delayMillis);
    }

    // Ads are turned off once any stored order is payable.
    protected void checkOrderStatus() {
        // An empty order store leaves ads on; the loop stops at the first payable order.
        for (OrderMap order : OrderStore.getOrders(getApplicationContext())) {
            if (order.getBoolean("OrderMap_key_order_payable")) {
                adsEnabled = false;
                break;
            }
        }
        // The same flag drives both the ad request and its size request.
        requestAds(adsEnabled);
        requestAdsSize(adsEnabled);
    }
}
