/*
 * Runs a camera view that reads compass readings and, for each heading, shows which of eight
 * sectors the phone faces, with its sector image and heading text. onCreate reads the launch
 * extras (tag, degree, year), fills the lookup tables and builds the room grid. It then relies on
 * onOrientationChanged to push each azimuth through onDegreeChanged into updateFangWeiView. In
 * kind 5 that path calls the server twice: loadDirectionDetail fills the tag row and the
 * fangWeiServiceMap, and loadChangJingData rewrites the eight room entries. The shared requesting
 * flag and lastDescription keep those calls from repeating on every sensor tick.
 */
package com.velviria.fengshui.pass.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talvavan.aicamera.lib.FullCameraView;
import com.talvavan.pay.ToastUtil;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.BaZhaiDetailData;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.lib_base.core.FengShuiApi;
import com.velviria.fengshui.lib_base.core.HttpCallback;
import com.velviria.fengshui.lib_base.impl.CommonData;
import com.velviria.fengshui.lib_base.impl.DataKindHelper;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.utils.CommonUtils;
import com.velviria.fengshui.lib_base.utils.DensityUtils;
import com.velviria.fengshui.lib_base.utils.ShareUtils;
import com.velviria.fengshui.pass.FslpApplication;
import com.velviria.fengshui.pass.adapter.JiajvHouseAdapter;
import com.velviria.fengshui.pass.manager.data.JiajvDataHolder;
import com.velviria.fengshui.pass.router.tracker.EventTracker;
import com.velviria.fengshui.pass.fangwei.FangWeiCalculator;
import com.velviria.fengshui.pass.module.ShareTask;
import com.velviria.fengshui.pass.module.bean.JiajvBean;
import com.velviria.fengshui.pass.module.shop.ShopHelper;
import com.velviria.fengshui.pass.ui.dialog.GuideDialog;
import com.velviria.fengshui.pass.utils.BannerLoader;
import com.velviria.fengshui.pass.utils.DegreeUtils;
import com.velviria.fengshui.pass.utils.JumpUtils;
import com.velviria.fengshui.pass.utils.RegionUtils;
import com.velviria.fengshui.pass.utils.ScreenshotUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.assets.AssetUtils;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.ViewUtils;

/**
 * 实景风水
 */

public class ShiJingActivity extends AbsOrientationActivity implements View.OnClickListener, JiajvHouseAdapter.OnHouseClickListener {

    /**
     * Indexed by DegreeUtils.getIndex(degree) - 1, so with 24 entries getIndex must return 1 to 24
     * for updateGuaXiangImage to stay in bounds.
     */
    private static int shijingImageIds[] = {R.drawable.fslp_shijing_s0, R.drawable.fslp_shijing_s1, R.drawable.fslp_shijing_s2, R.drawable.fslp_shijing_s3, R.drawable.fslp_shijing_s4, R.drawable.fslp_shijing_s5,
            R.drawable.fslp_shijing_s6, R.drawable.fslp_shijing_s7, R.drawable.fslp_shijing_s8, R.drawable.fslp_shijing_s9, R.drawable.fslp_shijing_s10, R.drawable.fslp_shijing_s11,
            R.drawable.fslp_shijing_s12, R.drawable.fslp_shijing_s13, R.drawable.fslp_shijing_s14, R.drawable.fslp_shijing_s15, R.drawable.fslp_shijing_s16, R.drawable.fslp_shijing_s17,
            R.drawable.fslp_shijing_s18, R.drawable.fslp_shijing_s19, R.drawable.fslp_shijing_s20, R.drawable.fslp_shijing_s21, R.drawable.fslp_shijing_s22, R.drawable.fslp_shijing_s23,
    };
    /**
     * Indexed by the target sector's value minus one in kind 5. Every entry is a key of
     * imageInfoMap, so the info lookups in updateFangWeiView always find a value.
     */
    private static int[] noneImageIds = {R.drawable.fslp_img_shengqi_none, R.drawable.fslp_img_tianyi_none, R.drawable.fslp_img_yannian_none, R.drawable.fslp_img_fuwei_none,
            R.drawable.fslp_img_jueming_none, R.drawable.fslp_img_wugui_none, R.drawable.fslp_img_liusha_none, R.drawable.fslp_img_huohai_none,};
    /**
     * Used when year is 2017, indexed by compass direction value minus one; like the other two
     * year tables it needs exactly eight entries.
     */
    private static int goodImageIds[] = {R.drawable.fslp_img_shengzhi, R.drawable.fslp_img_wenchang, R.drawable.fslp_img_caiwei, R.drawable.fslp_img_xiqing,
            R.drawable.fslp_img_dabing, R.drawable.fslp_img_pohao, R.drawable.fslp_img_pocai, R.drawable.fslp_img_xiaobing,};

    /**
     * Used when year is 2018, with the same indexing and length as goodImageIds.
     */
    private static int[] imageIds2018 = {R.drawable.fslp_img_dabing, R.drawable.fslp_img_pohao, R.drawable.fslp_img_pocai,
            R.drawable.fslp_img_caiwei, R.drawable.fslp_img_wenchang, R.drawable.fslp_img_shengzhi, R.drawable.fslp_img_xiaobing, R.drawable.fslp_img_taohua};


    /**
     * Used for any year other than 2017 and 2018, which includes the default 2019 when the launch
     * intent carries no year.
     */
    private static int[] defaultImageIds = {R.drawable.fslp_img_wenchang, R.drawable.fslp_img_xiaobing, R.drawable.fslp_img_shengzhi,
            R.drawable.fslp_img_pocai, R.drawable.fslp_img_pohao, R.drawable.fslp_img_dabing, R.drawable.fslp_img_taohua, R.drawable.fslp_img_xiqing,};
    /**
     * Maps each entry of noneImageIds to "name,good-or-bad,meaning"; index 1 after split(",") is
     * the one-character 吉 or 凶 shown in imageTypeView.
     */
    private static HashMap<Integer, String> imageInfoMap = new HashMap<>();
    /**
     * Static, but filled in every onCreate from localized strings, so its keys follow the current
     * locale's direction names and map them to the English codes the API takes.
     */
    private static HashMap<String, String> directionCodeMap = new HashMap<>();
    /**
     * Reverse of imageInfoMap's third field: each meaning label maps back to its sector name, for
     * example 文昌 to 生氣.
     */
    private static HashMap<String, String> fortuneNameMap = new HashMap<>();
    /**
     * Filled by loadDirectionDetail from the server reply: sector name to its pay service. Entries
     * are overwritten on each reply and never removed.
     */
    private HashMap<String, String> fangWeiServiceMap = new HashMap<>();
    /**
     * True while a loadChangJingData request is outstanding. updateFangWeiView sets it and the
     * callbacks clear it, so other calls are refused until then.
     */
    private volatile boolean requesting = false;

    /**
     * Loaded from fslp_shijing_fangwei_1 and indexed by compass direction value minus one; an
     * entry's text also goes to loadDirectionDetail, which strips 向 from it.
     */
    private String[] fangWeiNames = null;
    /**
     * Loaded from fslp_shijing_fangwei_2 and indexed by getIndex(degree) - 1, so it needs as many
     * entries as that index can reach.
     */
    private String[] fangWeiTexts = null;

    private ImageView guaXiangImage = null;
    /**
     * Launch tag from extra_tag; DataKindHelper derives the kind (5, 6 or other) and the group
     * from it, and 0 makes onCreate finish.
     */
    private int fromTag = 0;
    private boolean hasFangWei = false;
    private float dataDegree = 0.00f;
    private int year;
    private float currentDegree;
    /**
     * Replaced in onCreate by FangWeiCalculator.getFangWei of the launch degree, then used as the
     * house-direction argument of both server calls.
     */
    private String dataType = "nonth";

    private CommonData.BaZhai baZhai = null;
    private CommonData.FangWei fangWeiData = null;
    private TextView payTextView;
    private CityCache payChecker;
    private String comeFrom = null;
    private TextView imageTextView;
    private TextView imageTypeView;
    private LinearLayout typeDetailLayout;
    private LinearLayout guideTipsLayout;
    private CheckBox guideTipsCheckBox;
    private boolean isGuide = false;
    private FullCameraView cameraView;
    private ConstraintLayout cameraParentLayout;
    private TextView screenshotTextView;
    private ScreenshotUtils screenshotHelper;
    private RecyclerView changJingRecyclerView;
    private List<String> changJingItems = new ArrayList<>();
    private JiajvHouseAdapter changJingAdapter;
    /**
     * Last imageInfoMap value shown in kind 5; empty means no detail has been requested yet, and a
     * new value triggers a fresh request.
     */
    private String lastDescription = "";

    static {
        // Keys are the noneImageIds drawables; the three comma fields are sector name, good or
        // bad, and meaning.
        imageInfoMap.put(R.drawable.fslp_img_fuwei_none, "伏位,吉,財位");
        imageInfoMap.put(R.drawable.fslp_img_shengqi_none, "生氣,吉,文昌");
        imageInfoMap.put(R.drawable.fslp_img_jueming_none, "絕命,凶,破財");
        imageInfoMap.put(R.drawable.fslp_img_tianyi_none, "天醫,吉,健康");
        imageInfoMap.put(R.drawable.fslp_img_yannian_none, "延年,吉,桃花");
        imageInfoMap.put(R.drawable.fslp_img_huohai_none, "禍害,凶,禍害");
        imageInfoMap.put(R.drawable.fslp_img_wugui_none, "五鬼,凶,小人");
        imageInfoMap.put(R.drawable.fslp_img_liusha_none, "六煞,凶,婚變");


        //扇形区域和翻译对应关系
        fortuneNameMap.put("財位", "伏位");
        fortuneNameMap.put("文昌", "生氣");
        fortuneNameMap.put("破財", "絕命");
        fortuneNameMap.put("健康", "天醫");
        fortuneNameMap.put("桃花", "延年");
        fortuneNameMap.put("禍害", "禍害");
        fortuneNameMap.put("小人", "五鬼");
        fortuneNameMap.put("婚變", "六煞");
    }

    /**
     * 是否显示支付图标
     */
    private void updatePayVisibility() {

        // A new CityCache is made on each call, so a purchase recorded since the last check is
        // seen when onRecordSaved calls back here.
        payChecker = new CityCache(this);
        // The pay button hides if any of three checks passes: the home feng shui purchase, VIP in
        // this cache, or VIP per BannerLoader.
        boolean show = payChecker.isJiajuPaid() || payChecker.isVip();

        //解锁完毕按钮隐藏
        if (show || BannerLoader.isVip()) {
            payTextView.setVisibility(View.GONE);
        } else {
            payTextView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 转向服务接口请求出方位分析详情
     */
    private void loadDirectionDetail(String direction, String fangxiang) {
        // Old tags are cleared before the request, so a failed or empty reply leaves the row empty
        // instead of showing the previous sector's tags.
        typeDetailLayout.removeAllViews();
        // The name has 向 removed so it matches the plain direction keys of directionCodeMap.
        fangxiang = fangxiang.replace("向", "");
        String direction1 = directionCodeMap.get(fangxiang);
        FengShuiApi.analyzeHouse(direction, direction1, new HttpCallback<BaZhaiDetailData>() {
            @Override
            public void onError(Response<BaZhaiDetailData> response) {
                super.onError(response);
                // Only a toast on failure; fangWeiServiceMap keeps whatever an earlier reply put
                // there.
                CommonUtils.showShortToastRes(getApplicationContext(), R.string.fslp_direction_failure);
            }

            @Override
            public void onCacheSuccess(Response<BaZhaiDetailData> response) {
                super.onCacheSuccess(response);
                // A cached reply is drawn the same way as a network reply, so a cache hit followed
                // by a network hit draws twice.
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<BaZhaiDetailData> response) {
                if (response.body() == null) {
                    return;
                }

                try {
                    BaZhaiDetailData baZhaiGaiYao = response.body();
                    if (baZhaiGaiYao != null && baZhaiGaiYao.getChangJingBean() != null && baZhaiGaiYao.getFangWei() != null) {
                        // Tags come from the balcony's palace analysis text split on 、, so a value
                        // "A、B、C" becomes three tags.
                        String[] typeNames = baZhaiGaiYao.getChangJingBean().getBalconybean().getGongWeiFenXiBean().getYiyi().split("、");
                        showTypeDetails(typeNames);


                        BaZhaiDetailData.FangWeiBean fangWeiBean;

                        // Each sector in the reply records its pay service under its sector name;
                        // a repeated name keeps the later entry.
                        for (int i = 0; i < baZhaiGaiYao.getFangWei().size(); i++) {
                            fangWeiBean = baZhaiGaiYao.getFangWei().get(i);
                            fangWeiServiceMap.put(fangWeiBean.getFangWei(), fangWeiBean.getPayservice());
                        }
                    }

                } catch (Exception exception) {
                }
            }
        });
    }


    /**
     * With isEnter true the dialog always opens (help button); otherwise it opens only while the
     * Config preference hasOpenShijingGuide is false, and if that is true the inline guide view is
     * hidden. This method only reads that preference and never sets it.
     */
    private void showGuideDialog(boolean isEnter) {
        View guideView = ViewUtils.findActivityView(this, R.id.fslp_guide);
        SharedPreferences sharedPreferences = getSharedPreferences("Config", MODE_PRIVATE);
        boolean showHelpDialog = sharedPreferences.getBoolean("hasOpenShijingGuide", false);

        if (isEnter) {

            GuideDialog guideDialog = new GuideDialog();
            guideDialog.show(getSupportFragmentManager(), getClass().getName());


        } else if (!showHelpDialog) {
            GuideDialog guideDialog = new GuideDialog();
            guideDialog.show(getSupportFragmentManager(), getClass().getName());

        } else {
            guideView.setVisibility(View.GONE);
        }
    }

    private void initChangJingList() {
        // Each entry is "label,key,placeholder,icon name". loadChangJingData rebuilds the list in
        // the same order and format, putting server text in the third field in place of 吉利.
        changJingItems.add(getString(R.string.fslp_shijing_gate) + ",gate,吉利,jiajv_circle_door");
        changJingItems.add(getString(R.string.fslp_shijing_balcony) + ",balcony,吉利,jiajv_circle_balcony");
        changJingItems.add(getString(R.string.fslp_shijing_washroom) + ",washroom,吉利,jiajv_circle_washroom");
        changJingItems.add(getString(R.string.fslp_shijing_bedroom) + ",bedroom,吉利,jiajv_circle_bedroom");
        changJingItems.add(getString(R.string.fslp_shijing_restaurant) + ",restaurant,吉利,jiajv_circle_restaurant");
        changJingItems.add(getString(R.string.fslp_shijing_study) + ",study,吉利,jiajv_circle_studty");
        changJingItems.add(getString(R.string.fslp_shijing_kitchen) + ",kitchen,吉利,jiajv_circle_kitchen");
        changJingItems.add(getString(R.string.fslp_shijing_saloon) + ",saloon,吉利,jiajv_circle_sala");
        changJingAdapter = new JiajvHouseAdapter(ShiJingActivity.this);
        changJingAdapter.setOnHouseClickListener(this);
        // Four columns, so the eight rooms fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        changJingRecyclerView.setLayoutManager(gridLayoutManager);
        changJingRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 15dp on each side of every cell, so neighbouring cells sit 30dp apart.
                outRect.left = DensityUtils.dpToPx(ShiJingActivity.this, 15);
                outRect.right = DensityUtils.dpToPx(ShiJingActivity.this, 15);
            }
        });
        changJingRecyclerView.setAdapter(changJingAdapter);
        // The adapter gets the same list instance that loadChangJingData clears and refills later.
        changJingAdapter.setHouses(changJingItems);
    }


    /**
     * Must run before any loadDirectionDetail lookup, so onCreate calls it first.
     */
    private void initDirectionMap() {
        directionCodeMap.put(getResources().getString(R.string.fslp_shijing_east), "east");
        directionCodeMap.put(getResources().getString(R.string.fslp_shijing_southeast), "southeast");
        directionCodeMap.put(getResources().getString(R.string.fslp_shijing_south), "south");
        directionCodeMap.put(getResources().getString(R.string.fslp_shijing_southwest), "southwest");
        directionCodeMap.put(getResources().getString(R.string.fslp_shijing_west), "west");
        directionCodeMap.put(getResources().getString(R.string.fslp_shijing_northwest), "northwest");
        directionCodeMap.put(getResources().getString(R.string.fslp_shijing_northeast), "northeast");
        directionCodeMap.put(getResources().getString(R.string.fslp_shijing_north), "north");
    }

    private void handleImageAction() {
        // Kind 5 keeps the user here, kind 6 opens the direction page for the current azimuth and
        // chosen year, and any other kind closes the screen.
        switch (DataKindHelper.getKind(fromTag)) {
            case 5:
                break;
            case 6:
                CommonData.FangXiang fangxiang = FangWeiCalculator.getFangXiang(getAzimuth());
                JumpUtils.openFangXiang(getActivity(), fangxiang, year);
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * The flag is applied inverted: true makes the sector image INVISIBLE and false makes it
     * VISIBLE. onPause passes true and onResume passes hasFangWei.
     */
    private void setImageVisible(boolean visible) {
        ImageView imageView = (ImageView) ViewUtils.findActivityView(this, R.id.fslp_shijing_image);
        imageView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    private void showTypeDetails(String[] typeNames) {
        typeDetailLayout.removeAllViews();
        for (int i = 0; i < typeNames.length; i++) {
            // Only the text after the first full-width colon is kept, so "A：B" shows as "B"; text
            // with no colon is shown whole.
            if (typeNames[i].contains("：")) {
                typeNames[i] = typeNames[i].substring(typeNames[i].indexOf("：") + 1);
            }

            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.shijing_type_detail_bg);
            tv.setText(typeNames[i]);
            tv.setTextSize(13);
            tv.setTextColor(Color.WHITE);
            // The MATCH_PARENT values are overwritten just below, so each tag is a fixed 60 by 18
            // dp with a 6dp end margin.
            LinearLayout.LayoutParams linearLaoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearLaoutParams.setMarginEnd(DensityUtils.dpToPx(this, 6));
            linearLaoutParams.height = DensityUtils.dpToPx(this, 18);
            linearLaoutParams.width = DensityUtils.dpToPx(this, 60);
            tv.setLayoutParams(linearLaoutParams);
            typeDetailLayout.addView(tv);
        }
    }

    private void trackEvent(String action) {
        // Nothing is sent when the launch intent had no extra_come_from; otherwise the event id is
        // comeFrom plus 实景分析, with the action as its value.
        if (comeFrom != null) {
            MobclickAgent.onEvent(ShiJingActivity.this, comeFrom + "实景分析", action);
        }
    }

    @Override
    protected ShareTask.ShareParams buildShareParams(ShareTask.ShareParams params) {
        return null;
    }

    private void updateFangWeiView(float degree, CommonData.FangWei fangWeiData) {

        TextView fangXiang1 = (TextView) ViewUtils.findActivityView(this, R.id.fslp_shijing_text_fangxiang1);
        TextView fangXiang2 = (TextView) ViewUtils.findActivityView(this, R.id.fslp_shijing_text_fangxiang2);
        ImageView image = (ImageView) ViewUtils.findActivityView(this, R.id.fslp_shijing_image);

        // Both values are one-based, so one is subtracted to get array indexes; index1 follows
        // where the phone points and index2 is the target sector computed from baZhai.
        int index1 = FangWeiCalculator.getFangXiang(degree).getValue() - 1;
        int index2 = fangWeiData.getValue() - 1;


        String fwName = fangWeiNames[index1];

        // The heading is shown as the direction name plus the whole degree; a cast to int drops
        // the fraction, so 123.9 shows as 123.
        fangXiang1.setText(fwName + "：" + (int) degree);
        fangXiang2.setText(fangWeiTexts[(DegreeUtils.getIndex(degree)) - 1]);

        int[] res = goodImageIds;
        //判断是否是飞星或其他区域
        boolean isFaXing = (DataKindHelper.getKind(fromTag) == 5);

        // The year picks the table: 2017 uses goodImageIds, 2018 uses imageIds2018, and any other
        // year uses defaultImageIds; kind 5 then replaces that choice with noneImageIds.
        if (year == 2017) {
            res = goodImageIds;
        } else if (year == 2018) {
            res = imageIds2018;
        } else {
            res = defaultImageIds;
        }

        if (isFaXing) {
            res = noneImageIds;
        }

        // Kind 5 picks its image by target sector, the other kinds by compass direction.
        image.setImageResource(res[isFaXing ? index2 : index1]);

        if (isFaXing) {
            // The name shown is the first field of lastDescription as it is before this call
            // changes it.
            imageTextView.setText(lastDescription.split(",")[0]);
            imageTypeView.setText(imageInfoMap.get(res[index2]).split(",")[1]);
            // A changed description reloads the detail at once. An equal, non-empty one returns at
            // the next check, so a steady heading does not hit the server on every sensor event.
            if (!lastDescription.equals("") && !lastDescription.equals(imageInfoMap.get(res[index2]))) {
                lastDescription = imageInfoMap.get(res[index2]);
                loadDirectionDetail(dataType, fangWeiNames[index1]);
            } else {
                if (!lastDescription.equals("")) {
                    return;
                }
                loadDirectionDetail(dataType, fangWeiNames[index1]);
                lastDescription = imageInfoMap.get(res[index2]);
            }

            // Reached on the first call and on each change of description; requesting is raised
            // only after the call, so later ticks are refused until a callback clears it.
            loadChangJingData(degree);
            requesting = true;

        }
    }

    private void onDegreeChanged(float degree) {
        // The target sector comes from the house's baZhai and the sector the phone faces now, and
        // is passed on instead of the launch-time field.
        CommonData.FangWei fangWeiData = FangWeiCalculator.getFangWeiData(baZhai, FangWeiCalculator.getFangXiang(degree));
        updateFangWeiView(degree, fangWeiData);

        updateGuaXiangImage(degree);

        // In group 1 with a target from the launch intent, the two are compared by reference.
        // Because setImageVisible is inverted, the image is visible only while the phone faces the
        // target.
        if (DataKindHelper.getGroup(fromTag) == 1 && this.fangWeiData != null) {
            boolean visible = (this.fangWeiData != fangWeiData);
            setImageVisible(visible);
        }

        // Kept for the save, kind 6 jump and tracking paths, which read the latest heading instead
        // of the launch degree.
        currentDegree = degree;
    }


    private void updateGuaXiangImage(float degree) {
        int index = DegreeUtils.getIndex(degree);
        // Example: if getIndex returns 1 the first of the 24 images is shown, and 24 shows the
        // last.
        guaXiangImage.setImageResource(shijingImageIds[(index) - 1]);
    }

    @Override
    public void onBackPressed() {

        // In guide mode two events are sent, the guide-specific one first and then the plain back
        // event.
        if (isGuide) {
            this.trackEvent("引导返回");
        }
        this.trackEvent("返回");
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {

        // While isGuide is set, back, help, image and save clicks do nothing; pay and screenshot
        // clicks still go through.
        if (v.getId() == R.id.fslp_shijing_back_image) {
            if (isGuide) {
                return;
            }

            finish();

        } else if (v.getId() == R.id.fslp_shijing_bt_help) {

            if (isGuide) {
                return;
            }

            trackEvent("教程");
            CommonUtils.trackEvent(this, "V381_shiji_jiaochengxuanfu");
            showGuideDialog(true);
        } else if (v.getId() == R.id.fslp_shijing_image_ll || v.getId() == R.id.fslp_shijing_enter) {
            if (isGuide) {
                return;
            }

            // Both views run handleImageAction; only the image row sends the extra task event.
            if (v.getId() == R.id.fslp_shijing_image_ll) {
                MobclickAgent.onEvent(this, "renwu_shijingfengshui");
            }

            handleImageAction();
            CommonUtils.trackEvent(this, "V381_shiji_dianjitouxiang");
        } else if (v.getId() == R.id.fslp_shijing_save_bt) {

            if (isGuide) {
                return;
            }

            trackEvent("保存");
            // The frame goes to a private file; the picture screen copies it to the image folder
            // and deletes it.
            cameraView.takePicture(bitmap -> {
                // The name is made unique per shot by the current time in milliseconds.
                String name = "shijing_" + System.currentTimeMillis() + ".jpg";
                try (java.io.OutputStream out = openFileOutput(name, MODE_PRIVATE)) {
                    // JPEG at quality 90; if the write fails the picture screen is not opened.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    return;
                }
                // The picture screen gets the file name, the heading at click time and a save
                // flag.
                startActivity(new Intent(this, ShowPicture.class).putExtra("filename", name)
                        .putExtra("degree", currentDegree).putExtra("save", true));
            });
        } else if (v == payTextView) {
            // Same product code 22 as the paid room clicks in onHouseClick.
            startPayment(22);
            CommonUtils.trackEvent(this, "shijingfengshui_jiesuo");


        } else if (v.getId() == R.id.fslp_screenshot_tv) {

            ToastUtil.show(this, "截图中");

            // The button is hidden so it is not captured. It is shown again once the capture ends.
            screenshotTextView.setVisibility(View.GONE);


            // The captured frame and the camera's parent layout are passed together to
            // saveAndShare.
            cameraView.takePicture(new FullCameraView.PictureCallback() {
                @Override
                public void onPictureTaken(Bitmap bitmap) {


                    //分享图片
                    screenshotHelper.saveAndShare(ShiJingActivity.this, bitmap, cameraParentLayout, new ScreenshotUtils.ScreenshotCallback() {
                        @Override
                        public void onFailure() {
                            ToastUtil.show(ShiJingActivity.this, "截图失败");
                            // Both outcomes show the button again, so a failed capture does not
                            // leave it hidden.
                            screenshotTextView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(Bitmap bitmap) {


                            ToastUtil.show(ShiJingActivity.this, "截图成功");
                            screenshotTextView.setVisibility(View.VISIBLE);

                            // The image goes to ShareUtils with the target name Facebook and an
                            // empty title.
                            ShareUtils.shareImageWithTitle("Facebook", "", bitmap, new ShareUtils.ShareCallback() {
                            });
                        }
                    });
                }
            });

        }

        // Checked separately from the chain above; a click on the tips row flips the checkbox by
        // hand.
        if (v.getId() == R.id.fslp_guide_tips_checkbox) {
            ((FslpApplication) getApplication()).getSettingsPreferences();
            if (guideTipsCheckBox.isChecked()) {
                guideTipsCheckBox.setChecked(false);

            } else {
                guideTipsCheckBox.setChecked(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window changes must come before super.onCreate and setContentView, since Android
        // rejects requestWindowFeature once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);


        // Runs before any compass event can reach loadDirectionDetail.
        initDirectionMap();
        requestTopView(false);
        requestAds(false);

        setContentView(R.layout.activity_shijing);

        cameraParentLayout = findViewById(R.id.camera_parent);
        ViewUtils.setOnClickListener(this, R.id.fslp_shijing_back_image, this);
        ViewUtils.setOnClickListener(this, R.id.fslp_shijing_bt_help, this);
        ViewUtils.setOnClickListener(this, R.id.fslp_shijing_image_ll, this);
        ViewUtils.setOnClickListener(this, R.id.fslp_shijing_save_bt, this);
        ViewUtils.setOnClickListener(this, R.id.fslp_shijing_enter, this);
        screenshotTextView = findViewById(R.id.fslp_screenshot_tv);
        screenshotTextView.setOnClickListener(this);


        payTextView = findViewById(R.id.statrPay);
        payTextView.setOnClickListener(this);
        // Needs payTextView to be found first, as it sets that view's visibility.
        updatePayVisibility();

        guaXiangImage = (ImageView) ViewUtils.findActivityView(this, R.id.fslp_shijing_image_guaixiang);
        imageTextView = findViewById(R.id.fslp_shijing_image_text);
        imageTypeView = findViewById(R.id.fslp_shijing_image_type);
        guideTipsLayout = findViewById(R.id.fslp_guide_tips_checkbox);
        guideTipsLayout.setOnClickListener(this);
        guideTipsCheckBox = findViewById(R.id.fslp_guide_tips_cb);


        fangWeiNames = getResources().getStringArray(R.array.fslp_shijing_fangwei_1);
        fangWeiTexts = getResources().getStringArray(R.array.fslp_shijing_fangwei_2);

        typeDetailLayout = findViewById(R.id.fslp_shijing_typedetail);


        cameraView = (FullCameraView) findViewById(R.id.shijingCamera);

        changJingRecyclerView = findViewById(R.id.bazhaiChanjing);
        initChangJingList();
        Intent intent = getIntent();
        fromTag = intent.getIntExtra("extra_tag", 0);
        comeFrom = intent.getStringExtra("extra_come_from");

        // A missing or zero tag ends the screen. Views and the room grid are already built, but
        // baZhai, the year and the data stay unset.
        if (fromTag == 0) {
            finish();
            return;
        }

        dataDegree = intent.getFloatExtra("extra_data", 0);
        // The house's baZhai and dataType both come from the launch degree and stay fixed; only
        // currentDegree follows the compass after this.
        baZhai = FangWeiCalculator.getBaZhai(dataDegree);
        dataType = FangWeiCalculator.getFangWei(dataDegree);
        currentDegree = dataDegree;

        // The year is read from the is2005 extra and defaults to 2019, which picks
        // defaultImageIds.
        year = intent.getIntExtra("is2005", 2019);
        hasFangWei = (DataKindHelper.getGroup(fromTag) == 1);
        if (hasFangWei) {
            // Only group 1 reads the target sector, so for other groups fangWeiData stays null and
            // onDegreeChanged skips the visibility check.
            fangWeiData = (CommonData.FangWei) intent.getSerializableExtra("extra_data_1");
        }
        intent.getStringExtra("ext_data_2");

        showGuideDialog(false);

        // Only kind 5 shows the sector name and good or bad labels filled in updateFangWeiView.
        if (DataKindHelper.getKind(fromTag) != 5) {
            imageTextView.setVisibility(View.GONE);
            imageTypeView.setVisibility(View.GONE);
        }


        try {
            //读取数据
            if (JiajvDataHolder.jiajvBean == null) {

                String name = "jiajv/jiajv.json";

                // Outside the mainland the second asset file is read in its place.
                if (!RegionUtils.isMainland()) {
                    name = "jiajv/jiajvHK.json";
                }

                InputStream inputStream = AssetUtils.readAsset(this, name);

                Gson gson = new Gson();

                // The reader is closed by try-with-resources even when Gson throws.
                try (InputStreamReader inputStreamReader = new InputStreamReader(inputStream)) {
                    JiajvBean jiajvBean = gson.fromJson(inputStreamReader, JiajvBean.class);
                    JiajvDataHolder.jiajvBean = jiajvBean;
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
            String log = "错误日志：" + e.getLocalizedMessage();
        }


        screenshotHelper = new ScreenshotUtils();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is released after the base teardown; cameraView is found before the tag
        // check, so even an early finish has a view to release.
        cameraView.release();
    }

    @Override
    protected void onOrientationChanged(float azimuth, float pitch, float roll) {
        // Only the azimuth is used; pitch and roll are ignored.
        onDegreeChanged(azimuth);
    }

    @Override
    protected void onRecordSaved(String info) {
        super.onRecordSaved(info);
        // Rechecks the paid state after a record is saved and gives the adapter the activity's
        // context again.
        updatePayVisibility();
        changJingAdapter.setContext(this);
    }

    @Override
    protected PaymentParams prepareParams(PaymentParams params) {
        // Fixed product values for home feng shui; both degree fields are -1, so no heading is
        // sent with the order.
        params.shopName = ShopHelper.getShopName(ShiJingActivity.this, "家居风水");
        params.degree = -1;
        params.preciseDegrees = -1;

        params.fangwei = "家居风水";
        params.shopContent = "家居风水";
        return params;
    }

    @Override
    protected void onPause() {
        // Passing true hides the sector image while paused; onResume restores it by group.
        setImageVisible(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setImageVisible(hasFangWei);
    }


    @Override
    public void onHouseClick(String type, String fengshui, int imageIndex, boolean isNeedPay) {

        // Paid rooms start the same payment as the unlock button. Free ones log the heading, image
        // index, true and dataType, for example "123.5,2,true," then dataType.
        if (isNeedPay) {
            //支付
            startPayment(22);
        } else {
            EventTracker.getInstance().track(this, "jiajv", currentDegree + "," + imageIndex + "," + true + "," + dataType);

        }
        CommonUtils.trackEvent(this, "shijingfengshui_changjing");

    }

    public void loadChangJingData(float degree) {
        // Refused while another request is outstanding; requesting is set by updateFangWeiView,
        // not here.
        if (requesting) {
            DebugConfig.log("日志", "拒绝访问");
            return;
        }
        // The room analysis is asked for the fixed house direction (dataType in lower case) and
        // the direction the phone faces now.
        String direction = FangWeiCalculator.getFangWei(degree);

        FengShuiApi.analyzeHouse(dataType.toLowerCase(), direction, new HttpCallback<BaZhaiDetailData>() {
            @Override
            public void onError(Response<BaZhaiDetailData> response) {
                super.onError(response);
                requesting = false;
            }

            @Override
            public void onCacheSuccess(Response<BaZhaiDetailData> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
                // onSuccess has already cleared the flag; this second clear changes nothing.
                requesting = false;
            }

            @Override
            public void onSuccess(Response<BaZhaiDetailData> response) {
                requesting = false;
                // The list is cleared before the null check, so an empty body leaves it empty and
                // the adapter is not told.
                changJingItems.clear();

                BaZhaiDetailData data = response.body();

                if (data == null) {
                    return;
                }
                //大门
                changJingItems.add(getString(R.string.fslp_shijing_gate) + ",gate," + data.getChangJingBean().getGatebean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_door");
                changJingItems.add(getString(R.string.fslp_shijing_balcony) + ",balcony," + data.getChangJingBean().getBalconybean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_balcony");
                changJingItems.add(getString(R.string.fslp_shijing_washroom) + ",washroom," + data.getChangJingBean().getWashroombean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_washroom");
                changJingItems.add(getString(R.string.fslp_shijing_bedroom) + ",bedroom," + data.getChangJingBean().getBedroombean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_bedroom");
                changJingItems.add(getString(R.string.fslp_shijing_restaurant) + ",restaurant," + data.getChangJingBean().getRestaurantbean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_restaurant");
                changJingItems.add(getString(R.string.fslp_shijing_study) + ",study," + data.getChangJingBean().getStudybean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_studty");
                changJingItems.add(getString(R.string.fslp_shijing_kitchen) + ",kitchen," + data.getChangJingBean().getKitchenbean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_kitchen");
                changJingItems.add(getString(R.string.fslp_shijing_saloon) + ",saloon," + data.getChangJingBean().getSaloonbean().getChangJingFenXiBeanList().get(0).getDecList().get(0).split("：")[1] + ",jiajv_circle_sala");

                // Gives the refilled list, in the same order and format as initChangJingList, back
                // to the adapter.
                changJingAdapter.setHouses(changJingItems);
            }
        });
    }
}
