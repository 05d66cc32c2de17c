/*
 * Splash screen that shows the app version and, after a two-second delay, opens MainActivity by
 * class name and finishes itself. The pending runnable is removed in onDestroy, so leaving early
 * never launches the main screen.
 */
package oms.mmc.app.baziyunshi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.util.VersionUtils;
import oms.mmc.setup.ActivitySetup;
import oms.mmc.tools.WindowUtils;

/**
 * 类名称：WelcomeActivity
 * 类描述：启动页面
 */
public class WelcomeActivity extends Activity {

    /**
     * Set only by the delayed runnable; navigateToMain does nothing until it is true.
     */
    private boolean timeoutReached = false;
    private final Handler handler = new Handler();
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            timeoutReached = true;
            navigateToMain();
        }
    };

    private void navigateToMain() {
        if (timeoutReached) {
            Intent intent = new Intent();
            intent.setClassName(this, "oms.mmc.app.baziyunshi.activity.MainActivity");
            startActivity(intent);
            finish();
        }
    }

    private void showVersion() {
        String version = VersionUtils.getVersionName(this);
        TextView textView = (TextView) findViewById(R.id.version);
        textView.setText("V" + version);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // ActivitySetup.apply runs before super.onCreate, so its setup is in place before the
        // activity is created.
        ActivitySetup.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eightcharacters_welcome_layout);
        WindowUtils.init(this);

        showVersion();
        // Runs delayRunnable after 2000 ms on the main thread.
        handler.postDelayed(delayRunnable, 2 * 1000);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops a destroyed splash from starting MainActivity.
        handler.removeCallbacks(delayRunnable);
        super.onDestroy();
    }

}
