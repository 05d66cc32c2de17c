/*
 * Opens web pages in an in-app browser. The static goBrowser overloads pack the URL, title and
 * image URL into WebIntentParams and start this activity. The overridden hooks of the base browser
 * activity host a WebBrowserFragment, set up the top bar and request ads according to intent
 * extras. Every overload ends in goBrowser(Context, WebIntentParams), the only one that starts
 * anything.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velviria.fengshui.pass.ui.fragment.WebBrowserFragment;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.DisplayUtils;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.MMCTopBarView;

@TargetApi(7)
public class WebBrowserActivity extends oms.mmc.app.WebBrowserActivity {
    public static final String KEY_WEB_TO_MAIN_ACT_ID = "key_web_to_main_act_id";

    public static final String KEY_WEB_TO_MAIN_ACT_DATA = "key_web_to_main_act_data";

    public static final String KEY_MAIN_TO_MENU_ID = "key_main_to_menu_id";

    @Deprecated
    public static void goBrowser(Context content, String url) {
        goBrowser(content, url, "");
    }

    @Deprecated
    public static void goBrowser(Context content, String url, Intent intent) {
        goBrowser(content, url, null, null);
    }

    public static void goBrowser(Context content, String url, String title) {
        goBrowser(content, url, title, null);
    }

    public static void goBrowser(Context content, String url, String title, String imgUrl) {
        WebIntentParams params = new WebIntentParams();
        params.setUrl(url);
        params.setImageUrl(imgUrl);
        params.setTitle(title);
        goBrowser(content, params);
    }

    /**
     * An empty or null URL makes this a no-op. Starting from a non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK; if the start throws, for example because the activity is not
     * declared in the manifest, the URL is handed to DisplayUtils.openUrl instead.
     */
    public static void goBrowser(Context content, WebIntentParams params) {
        if (!TextUtils.isEmpty(params.getUrl())) {
            Intent intent = new Intent(content, WebBrowserActivity.class);
            if (!(content instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("com_velviria_web_intent_params", params);
            try {
                content.startActivity(intent);
            } catch (Exception e) {
                DebugConfig.logError("是否忘记在manifest里声明 <activity name=\"WebBrowserActivity\" />", e);
                DisplayUtils.openUrl(content, params.getUrl());
            }
        }
    }

    @Override
    protected void initEvent(WebIntentParams params) {
        // Replaces the frame container's content with a fragment built from the same params and
        // keeps that fragment in the inherited webFragment field.
        webFragment = WebBrowserFragment.newInstance(params);
        replaceFragmentNo(R.id.com_velviria_frame_container, webFragment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ads are requested only when the caller sets the isshowad extra; a missing extra counts
        // as false.
        boolean isshowad = getIntent().getBooleanExtra("isshowad", false);
        requestAds(isshowad);
    }

    @Override
    protected void setupTopTitle(TextView titleText) {
        // An empty title leaves the top bar's existing text unchanged.
        if (!TextUtils.isEmpty(mTitle)) {
            titleText.setText(mTitle);
        }
    }

    @Override
    protected void setupTopRightBottom(Button rightBtn) {
        rightBtn.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupTopBarView(MMCTopBarView topbarView) {
        // A value of -1 marks a missing topbarview_layout extra, which keeps the default top bar
        // layout.
        int layout = getIntent().getIntExtra("topbarview_layout", -1);
        if (layout != -1) {
            topbarView.setLayout(layout);
        }
    }
}
