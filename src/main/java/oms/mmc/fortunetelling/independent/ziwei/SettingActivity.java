/*
 * Builds the settings screen, where every row sends its click to onClick, which starts another
 * screen, opens a web page in WebBrowserActivity, opens an app store or launches a chat app. Which
 * rows appear and which page variants load depend on the application's isGmVersion() flag. Two
 * rows carry a "new" indicator: onCreate hides it when SettingUtil.isNew reports the row as
 * already seen, and onClick records the click under the same preference keys and hides it at once.
 * runDelayed lets a hint appear on the main thread after a delay without running for an activity
 * that is finishing.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiApplication;
import oms.mmc.fortunetelling.independent.ziwei.util2.SettingUtil;
import oms.mmc.fortunetelling.independent.ziwei.util2.ZiweiWebIntents;
import oms.mmc.fortunetelling.independent.ziwei.view.WXService;
import oms.mmc.util.DisplayUtils;
import oms.mmc.util.OnlineConfig;
import oms.mmc.web.WebIntentParams;
import oms.mmc.widget.NewController;
import oms.mmc.widget.NewTextView;

public class SettingActivity extends ZiWeiBaseActionBarActivity implements View.OnClickListener {

    private ZiWeiApplication app;
    private NewController zaixianController;
    private NewController baokuController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziwei_plug_activity_setting);

        setActionBarTitle(R.string.ziwei_plug_setting);

        // 关于我们
        View aboutUs = findViewById(R.id.ziwei_plug_setting_about_us);
        aboutUs.setOnClickListener(this);

        // 勤算
        View dashi = findViewById(R.id.ziwei_plug_setting_dashi);
        dashi.setOnClickListener(this);

        View zhe = findViewById(R.id.ziwei_plug_setting_main_zhe);
        zhe.setOnClickListener(this);

        View notify = findViewById(R.id.ziwei_plug_setting_notify);
        notify.setOnClickListener(this);

        View zaixian = findViewById(R.id.ziwei_plug_setting_zaixian);
        zaixian.setOnClickListener(this);

        View xuetang = findViewById(R.id.ziwei_plug_setting_xuetang);
        xuetang.setOnClickListener(this);

        View shouhou = findViewById(R.id.ziwei_plug_setting_main_shouhou);
        shouhou.setOnClickListener(this);

        findViewById(R.id.ziwei_plug_setting_pinfen).setOnClickListener(this);

        // The application object is cast to ZiWeiApplication and kept for the flag checks below
        // and for openBaoKu in onClick.
        app = (ZiWeiApplication) getMMCApplication();
        // The chat-app follow row is made visible and clickable only when isGmVersion() is false;
        // the baoku row below is hidden when it is true, so each build shows at most one of the
        // two.
        if (!app.isGmVersion()) {
            findViewById(R.id.ziwei_plug_setting_about_weixin).setVisibility(View.VISIBLE);
            findViewById(R.id.ziwei_plug_setting_about_weixin).setOnClickListener(this);
        }

        View baoku = findViewById(R.id.ziwei_plug_setting_baoku);
        baoku.setOnClickListener(this);

        if (app.isGmVersion()) {
            baoku.setVisibility(View.GONE);
        }

        // An indicator replaced by the transparent drawable is effectively hidden; it stays
        // visible only while SettingUtil.isNew returns true for the row's time and click keys.
        NewTextView zaixianWeText = (NewTextView) findViewById(R.id.ziwei_plug_settin_zaixian_tv);
        zaixianController = zaixianWeText.getNewController();
        boolean zaixianFirst = SettingUtil.isNew(this, "setting_zaixian_time", "setting_zaixian_click");
        if (!zaixianFirst) zaixianController.setIndicatorResource(R.drawable.oms_mmc_transparent);

        NewTextView baokuWeText = (NewTextView) findViewById(R.id.ziwei_plug_setting_baoku_tv);
        baokuController = baokuWeText.getNewController();
        boolean baokuFirst = SettingUtil.isNew(this, "setting_baoku_time", "setting_baoku_click");
        if (!baokuFirst) baokuController.setIndicatorResource(R.drawable.oms_mmc_transparent);

        String _TAG = "ziwei setting zaixian:" + zaixianFirst + " baoku:" + baokuFirst;
    }

    @Override
    public void onClick(View v) {
        // One Intent is created per click; several branches put a title extra on it before handing
        // it to WebBrowserActivity.goBrowser.
        final int id = v.getId();
        Intent intent = new Intent();
        if (id == R.id.ziwei_plug_setting_about_us) {
            String url;
            intent.putExtra("title", getString(R.string.ziwei_plug_setting_about_us));
            // When isGmVersion() is true the about page is requested with a language query
            // parameter; the announcement row below follows the same rule.
            if (app.isGmVersion()) {
                url = "http://m.app.example/Index/aboutus?lang=zh-tw";
            } else {
                url = "http://m.app.example/Index/aboutus";
            }
            WebBrowserActivity.goBrowser(this, url, intent);
        } else if (id == R.id.ziwei_plug_setting_dashi) {
            String url;
            intent.putExtra("title", getString(R.string.ziwei_plug_setting_qingsuan));
            url = "http://m.app.example/Qinsuan/index2";
            WebBrowserActivity.goBrowser(this, url, intent);
        } else if (id == R.id.ziwei_plug_setting_xuetang) {
            Intent i = new Intent(this, XueTangActivity.class);
            startActivity(i);
        } else if (id == R.id.ziwei_plug_setting_main_zhe) {
            String title = getString(R.string.ziwei_plug_setting_main_zhe);
            String url;
            intent.putExtra("title", title);
            if (app.isGmVersion()) {
                url = "http://m.app.example/Index/pronouncement?lang=zh-tw";
            } else {
                url = "http://m.app.example/Index/pronouncement";
            }
            WebBrowserActivity.goBrowser(this, url, intent);
        } else if (id == R.id.ziwei_plug_setting_notify) {
            Intent notify = new Intent(this, YunChengSettingActivity.class);
            startActivity(notify);
        } else if (id == R.id.ziwei_plug_setting_pinfen) {
            // isGmVersion() builds open the store page of a fixed package name; other builds let
            // DisplayUtils.openMarket choose the target.
            boolean isPay = ((ZiWeiApplication) getApplication()).isGmVersion();
            if (isPay) {
                DisplayUtils.openMarketForPackage(this, "oms.mmc.fortunetelling.gmpay.lingdongziwei2");
            } else {
                DisplayUtils.openMarket(this);
            }
        } else if (id == R.id.ziwei_plug_setting_baoku) {
            // The click is recorded before the page opens, so the indicator also stays hidden on
            // the next onCreate.
            SettingUtil.markClicked(this, "setting_baoku_time", "setting_baoku_click");
            baokuController.setIndicatorResource(R.drawable.oms_mmc_transparent);
            app.openBaoKu(this);
        } else if (id == R.id.ziwei_plug_setting_zaixian) {
            // The page address comes from the online config key online_calculate_url; a built-in
            // address is used when that value is missing or empty.
            OnlineConfig.update(this);
            String url = OnlineConfig.getValue(this, "online_calculate_url");
            if (TextUtils.isEmpty(url)) {
                url = "http://zxcs.app.example/?channel=zwds";
            }
            SettingUtil.markClicked(this, "setting_zaixian_time", "setting_zaixian_click");
            zaixianController.setIndicatorResource(R.drawable.oms_mmc_transparent);
            int resId = R.string.ziwei_plug_setting_zaixian;
            intent.putExtra("title", getString(resId));
            // This branch passes the title string directly, so the page opens with that title.
            WebBrowserActivity.goBrowser(this, url, getString(resId));
        } else if (id == R.id.ziwei_plug_setting_about_weixin) {
            // Two checks guard the launch: the app must be reported installed, and the package
            // manager must return a launch intent. Otherwise a long toast reports the missing app,
            // or DisplayUtils handles the null launch intent.
            if (DisplayUtils.isWeixinInstalled(this)) {
                Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (launchIntentForPackage != null) {
                    startActivity(launchIntentForPackage);
                    // The follow hint is scheduled 1000 ms after the chat app is launched.
                    runDelayed(new Runnable() {

                        @Override
                        public void run() {
                            WXService.showFollowHint(SettingActivity.this, "example_account");
                        }
                    }, 1000);
                } else {
                    DisplayUtils.handleWeixinMissing(this);
                }
            } else {
                Toast.makeText(this, "未安装微信", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.ziwei_plug_setting_main_shouhou) {
            // The help page is opened with the application context, so goBrowser adds
            // FLAG_ACTIVITY_NEW_TASK.
            WebIntentParams params = ZiweiWebIntents.buildDetailParams(((ZiWeiApplication) getApplication()).isGmVersion());
            params.setUrl("http://m.app.example/Index/answerList");
            WebBrowserActivity.goBrowser(getApplication(), params);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs r on the main thread after delay milliseconds. Each call creates its own Timer, whose
     * task cancels it on firing so that the background thread ends; the runnable is skipped if the
     * activity is finishing by then.
     */
    protected void runDelayed(final Runnable r, long delay) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (!isFinishing()) {
                    runOnUiThread(r);
                }
            }
        }, delay);
    }
}
