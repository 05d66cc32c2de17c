/*
 * Shows the compass analysis for a heading passed in the intent and handles unlocking and saving
 * it. onCreate reads the heading, the direction name and the save flag, and derives the sector
 * index from the heading. It then builds the views, after which loadLuopanData pulls the sector's
 * unlock states from CityCache and points the compass view at the heading. The unlock buttons open
 * a pay dialog keyed by the sector, and prepareParams fills the order from the same heading and
 * name. saveRecord posts the heading and the chosen name as a house record and reports the outcome
 * with toasts.
 */
package com.velviria.fengshui.pass.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.lib_base.core.FengShuiApi;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.pass.adapter.BaseDetailAdapter;
import com.velviria.fengshui.pass.adapter.JianzhuAdapter;
import com.velviria.fengshui.pass.fangwei.FangWeiCalculator;
import com.velviria.fengshui.pass.module.ShareTask;
import com.velviria.fengshui.pass.module.shop.ShopHelper;
import com.velviria.fengshui.pass.ui.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import oms.mmc.util.DebugConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 看风水界面
 */
public class JianzhuActivity extends FslpBaseDetailActivity implements View.OnClickListener {


    private float degree = 0;// 传过来的罗盘度数
    private String fangwei = "";// 传过来的方位


    private boolean fromGuide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // Missing extras give 0.0 degrees and false; a missing extra_data_2 replaces the ""
            // default with null.
            degree = getIntent().getFloatExtra("extra_data", 0.0f);
            fangwei = getIntent().getStringExtra("extra_data_2");
            fromSave = getIntent().getBooleanExtra("extra_save", false);
        }

        // The sector index comes from the heading alone, through its name; the extra_data_2 name
        // plays no part.
        fangweiIndex = FangWeiCalculator.getFangweiIndex(FangWeiCalculator.getFangweiName(degree));

        initViews();
        loadLuopanData();

        showGuide("spGuideJianZhu");
    }

    /**
     * Every event goes under the single 看风水页 key, with type as its value.
     */
    private void trackEvent(String type) {
        MobclickAgent.onEvent(getActivity(), "看风水页", type);
    }


    @Override
    protected BaseDetailAdapter createAdapter() {
        return new JianzhuAdapter(getActivity(), 0);
    }

    protected void loadLuopanData() {
        // Read again on each call, so a retry from the failure layout picks up the current stored
        // unlock state.
        payState = new CityCache(getApplicationContext()).getUnlockStates(FangWeiCalculator.getFangweiKey(degree));

        String fangweiName = FangWeiCalculator.getFangweiName(degree);
        showFangwei(fangweiName);

        luopanView.setFangweiName(fangweiName);
        luopanView.setDegree(degree);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new intent; degree and fangwei, which were read in
        // onCreate, keep their old values.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // An exit from the guide sends two events, 引导返回 and then 返回.
        if (fromGuide) {
            trackEvent("引导返回");
        }
        trackEvent("返回");
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 保存记录按钮的点击事件
     */
    @Override
    protected void onTopRightClick(View v) {
        initSaveDialog();

        // Show is skipped when the dialog is absent or already visible, so repeated taps do not
        // show it twice.
        if (saveDialog != null && !saveDialog.isShowing()) {
            saveDialog.show();
        }

        sendEvent("V381kanfengshui_baocunjilu");
        DebugConfig.log("统计", "看风水保存记录");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Retry: the loader is reset before loadLuopanData runs again.
        if (i == R.id.luopan_wait_fail_layout) {
            luopanLoader.reset();
            loadLuopanData();

        } else if (i == R.id.fslp_jiesuo_all_btn || i == R.id.fslp_pay_once_tv) {
            // Both unlock buttons open the same dialog for this sector. They differ only in the
            // analytics sent below, and both also send V381kanfengshui_yijianjiesuo.
            showPayDialog(FangWeiCalculator.getFangweiKey(fangweiIndex),
                    "布局分析",
                    -1.0F,
                    null);

            if (i == R.id.fslp_jiesuo_all_btn) {
                sendEvent("V373_luopan_jiesuo_click");
                sendEvent("V381kanfengshui_yijianjiesuo");
                DebugConfig.log("统计", "看风水一键解锁");
            } else {
                sendEvent("V373_luopan_chakan_click");
                sendEvent("V381kanfengshui_yijianjiesuo");
                DebugConfig.log("统计", "看风水马上查看");
            }
        }
    }


    @Override
    protected void onRecordSaved(String id) {
        super.onRecordSaved(id);
    }


    /**
     * 保存记录
     */
    @Override
    protected void saveRecord(String name) {

        // Created for each save and dismissed on every callback path, including a JSON parse
        // failure.
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setMessage(getString(R.string.fslp_record_saving));
        dialog.show();

        FengShuiApi.addHouseRecord(fangweiIndex, degree, name, 0, null, new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // paymentFlags[0] is set in both callbacks, whatever the outcome.
                paymentFlags[0] = true;
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(Response<String> response) {
                paymentFlags[0] = true;
                String content = response.body();
                try {
                    JSONObject object = new JSONObject(content);
                    String status = object.optString("status");
                    // Only a body whose status is exactly "ok" counts as saved; the save button is
                    // then hidden. Any other status or unparsable body gets the failure toast.
                    if ("ok".equals(status)) {
                        Toast.makeText(getActivity(), R.string.fslp_shijing_toast_text1, Toast.LENGTH_LONG).show();
                        getTopBarView().getRightButton().setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.fslp_shijing_toast_text2, Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
            }
        });

        // Logged as soon as the request is sent, before any reply arrives.
        sendEvent("V373_luopan_baocun_click");
    }


    @Override
    protected ShareTask.ShareParams buildShareParams(ShareTask.ShareParams params) {
        return params;
    }


    @Override
    protected PaymentParams prepareParams(PaymentParams params) {
        // Base values are filled first and then overwritten. For example, a heading of 187.6 gives
        // preciseDegrees 187, and degree holds the sector index.
        super.prepareParams(params);

        params.degree = fangweiIndex;
        params.preciseDegrees = (int) Math.floor(degree);
        params.fangwei = fangwei;
        params.shopName = ShopHelper.getShopName(getActivity(), fangwei);

        return params;
    }

    @Override
    protected void setupTopTitle(TextView textView) {
        super.setupTopTitle(textView);
        textView.setText(R.string.fslp_bazhai_fenbu);
    }

    /**
     * The button is resized to wrap its content, labelled for saving a record and shown again; it
     * is hidden only while its layout changes.
     */
    @Override
    protected void setupTopRightBottom(Button bottomButton) {
        super.setupTopRightBottom(bottomButton);
        bottomButton.setVisibility(View.GONE);

        ViewGroup.LayoutParams layoutParams = bottomButton.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bottomButton.setLayoutParams(layoutParams);
        bottomButton.setText(R.string.fslp_save_record);
        bottomButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTopLeftClick(View v) {
        // Routing through onBackPressed makes the top-left button send the same back events.
        onBackPressed();
    }


}
