/*
 * Base activity that turns off the top view, the ads and the custom ad size when it is created,
 * and offers a delayed run on the UI thread.
 */
package oms.mmc.fu.core.ui;

import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.util.PayResultCallback;

/**
 * Description：关闭广告显示的基类Activity
 */
public abstract class FyBaseActivity extends BaseMMCActionBarActivity implements PayResultCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 是否显示Top广告
        requestTopView(false);

        // 是否显示广告
        requestAds(false);

        // 是否使用自定义广告尺寸
        requestAdsSize(false);
    }

    /**
     * Each call starts its own Timer, which the task cancels once it has fired; r is skipped if
     * the activity is finishing by then.
     */
    protected void runOnUiThreadDelayed(final Runnable r, long delay) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (!FyBaseActivity.this.isFinishing()) {
                    runOnUiThread(r);
                }
            }
        }, delay);
    }
}
