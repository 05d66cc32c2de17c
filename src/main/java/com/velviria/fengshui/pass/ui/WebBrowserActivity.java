/*
 * Opens web pages in a fragment under a configurable top bar, on top of the browser activity base
 * class from the oms.mmc library. Callers enter through goBrowser, which puts a WebIntentParams
 * into the launch intent. The initEvent hook takes params, builds a WebBrowserFragment from them
 * and places it in the frame container. That fragment is kept in webFragment so activity results
 * can be forwarded to it. An optional login receiver starts a login sync when a matching broadcast
 * arrives, and onDestroy releases it.
 */
package com.velviria.fengshui.pass.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.fragment.WebBrowserFragment;
import com.velviria.fengshui.pass.utils.LoginSyncHelper;
import com.velviria.talvavan.login.core.LoginManager;

import oms.mmc.util.DebugConfig;
import oms.mmc.util.DisplayUtils;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.MMCTopBarView;

/**
 * 带顶部的网页，使用{@link WebIntentParams}
 *
 */
@TargetApi(7)
public class WebBrowserActivity extends oms.mmc.app.WebBrowserActivity {

    /**
     * Stays null until registerLoginReceiver runs; onDestroy checks for null so it never
     * unregisters a receiver that was never registered.
     */
    private BroadcastReceiver loginReceiver;

    /**
     * Does nothing when the URL is null or empty. Otherwise it opens this activity with the params
     * under "com_velviria_web_intent_params", or hands the URL to DisplayUtils.openUrl if the start
     * throws.
     */
    public static void goBrowser(Context context, WebIntentParams params) {
        if (!TextUtils.isEmpty(params.getUrl())) {
            Intent intent = new Intent(context, WebBrowserActivity.class);
            // Starting an activity from a non-Activity context, such as an Application or Service,
            // requires FLAG_ACTIVITY_NEW_TASK; an Activity context launches into its own task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("com_velviria_web_intent_params", params);
            try {
                context.startActivity(intent);
            } catch (Exception exp) {
                DebugConfig.logError("是否忘记在manifest里声明 <activity name=\"WebBrowserActivity\" />", exp);
                DisplayUtils.openUrl(context, params.getUrl());
            }
        }
    }

    /**
     * Reacts only to "mmc.talvavan.login.action" broadcasts whose package extra equals this app's
     * package. Only login types 1 and 3 trigger a sync. A missing type reads as 0 and is ignored.
     * The receiver is released in onDestroy.
     */
    public void registerLoginReceiver() {
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent == null){
                    return;
                }
                final String pkg = intent.getStringExtra("talvavan_login_pkg");
                if (!TextUtils.isEmpty(pkg)) {
                    if (pkg.equals(context.getPackageName())) {
                        // Login types other than 1 and 3 fall through the switch without any
                        // action.
                        int type = intent.getIntExtra("talvavan_login_type", 0);

                        LoginManager loginManager = LoginManager.getInstance();
                        switch (type) {
                            case 1:
                            case 3:
                                LoginSyncHelper.syncLogin(context ,loginManager);
                                break;
                        }
                    }
                }
            }
        };
        // The filter matches on the action alone; the package comparison in onReceive is what
        // drops broadcasts meant for other apps.
        IntentFilter filter = new IntentFilter("mmc.talvavan.login.action");
        registerReceiver(loginReceiver, filter);
    }

    @Override
    protected void initEvent(WebIntentParams params) {
        // webFragment is an inherited field; setting it here is what lets onActivityResult reach
        // the fragment.
        webFragment = WebBrowserFragment.newInstance(params);
        replaceFragmentNo(R.id.com_velviria_frame_container, (WebBrowserFragment) webFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code; the null check covers a result that
        // arrives before initEvent has created the fragment.
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "isshowad" extra reads as false, so ads are requested as disabled.
        boolean isShowAd = getIntent().getBooleanExtra("isshowad", false);
        requestAds(isShowAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home (up) button closes this screen rather than taking the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupTopBarView(MMCTopBarView lvLayout) {
        Intent intent = getIntent();
        // -1 marks a missing extra, and in that case the top bar keeps its default layout.
        int layout_id = intent.getIntExtra("topbarview_layout", -1);
        if (layout_id != -1) {
            lvLayout.setLayout(layout_id);
        }
    }

    @Override
    protected void setupTopRightBottom(Button topRightBottom) {
        // The top-right button is hidden on every page opened through this activity.
        topRightBottom.setVisibility(View.GONE);
    }

    @Override
    protected void setupTopTitle(TextView tvTitle) {
        // An empty mTitle (an inherited field) leaves the title view showing whatever text it
        // already has.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
    }
}
