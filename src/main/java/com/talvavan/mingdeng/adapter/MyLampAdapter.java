/*
 * Binds the user's lit lamps, matching each MyLampModel by lamp_id against the catalogue lampList
 * to find its name and image. convert works out whole days left from end_time. That count sets the
 * status text and chooses between a lit lamp, with back-light animations and particles, and a grey
 * expired lamp. Tapping the row opens LampDetailActivity with the catalogue lamp and the user's
 * lamp, and an offering view appears only under a fixed app id with a login. Blessings passed to
 * setBlessings add a line per row when their count matches the lamp list.
 */
package com.talvavan.mingdeng.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talvavan.mingdeng.AppContext;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.activity.LampDetailActivity;
import com.talvavan.mingdeng.api.StatLogger;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.model.MyLampModel;
import com.talvavan.mingdeng.view.DotParticle;
import com.talvavan.mingdeng.view.Particle;
import com.talvavan.mingdeng.view.ShapeFlowView;
import com.velviria.talvavan.login.core.LoginManager;

import java.util.ArrayList;
import java.util.List;

import mmc.image.ImageLoader;
import oms.mmc.listener.ViewClickListener;

public class MyLampAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MyLampModel, com.chad.library.adapter.base.BaseViewHolder> {

    private Activity activity;
    /**
     * The same list given to the base adapter; blessings are matched against its size.
     */
    private List<MyLampModel> myLamps;
    private List<LampModel> lampList;

    private List<String> blessings;

    /**
     * Loaded once in the constructor and shared by every row, so all rows start the same Animation
     * instances.
     */
    private Animation backLightAnim1;
    private Animation backLightAnim2;

    public MyLampAdapter(Activity activity, List<MyLampModel>  data, List<LampModel> list) {
        super(R.layout.qfmd_my_lamp_item, data);
        this.activity = activity;
        this.lampList = list;
        this.myLamps = data;
        loadAnimations();
    }

    private void loadAnimations() {
        backLightAnim1 = AnimationUtils.loadAnimation(activity, R.anim.qfmd_zhuguang_back2);
        backLightAnim2 = AnimationUtils.loadAnimation(activity, R.anim.qfmd_zhuguang_back4);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final MyLampModel item) {
        String bless = activity.getString(R.string.md_yuanzhu) + item.getWish_bless();
        // end_time holds Unix seconds, and integer division truncates toward zero. A lamp 3.5 days
        // from its end gives 3, and one less than a day past its end still gives 0, so it counts
        // as lit.
        long endTimeMills = Long.parseLong(item.getEnd_time()) * 1000;
        long nowTimeMills = System.currentTimeMillis();
        long leftDay = (endTimeMills - nowTimeMills) / 1000 / 60 / 60 / 24;
        String lampName = "";
        String lampImage = "";
        // lampName and lampImage stay empty when no catalogue entry matches.
        for (int i = 0; i < lampList.size(); i++) {
            if (lampList.get(i).getLamp_id().equals(item.getLamp_id())) {
                lampName = lampList.get(i).getName();
                lampImage = lampList.get(i).getImage();
                break;
            }
        }

        helper.setText(R.id.qfmdMyLampItemYuanZhu, bless);
        helper.setText(R.id.qfmdMyLampItemLampName, lampName);

        ImageView imageView = (ImageView) helper.getView(R.id.qfmdMyLampItemLampView);
        ImageView backLightImage1 = (ImageView) helper.getView(R.id.qfmdMyLampBackLight1);
        ImageView backLightImage2 = (ImageView) helper.getView(R.id.qfmdMyLampBackLight2);
        ImageView xinIv = (ImageView) helper.getView(R.id.qfmdMyLampXin);
        ImageView lightIv = (ImageView) helper.getView(R.id.qfmdMyLampFrontLight);

        // With more than seven days left, the string gets three spans: the first two characters
        // and the last one take the text colour, and the part between takes the status colour.
        // Seven days or fewer shows tip3 with the count, or tip4 once leftDay is negative, all in
        // the status colour.
        if (leftDay > 7) {
            String str = activity.getString(R.string.qfmd_my_lamp_item_tip2, leftDay);
            int day = activity.getResources().getColor(R.color.my_lamp_item_status1);
            int ok = mContext.getResources().getColor(R.color.my_lamp_item_text);
            SpannableString sp = new SpannableString(str);
            sp.setSpan(new ForegroundColorSpan(ok), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(day), 2, str.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(ok), str.length() - 1, str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            helper.setText(R.id.qfmdMyLampItemLampStatus, sp);
        } else {
            String str = leftDay >= 0 ? activity.getString(R.string.qfmd_my_lamp_item_tip3, leftDay) : activity.getString(R.string.qfmd_my_lamp_item_tip4);
            helper.setText(R.id.qfmdMyLampItemLampStatus, str);
            int day = activity.getResources().getColor(R.color.my_lamp_item_status1);
            helper.setTextColor(R.id.qfmdMyLampItemLampStatus, day);
        }
        //粒子效果
        ShapeFlowView shapeFlowView = (ShapeFlowView)  helper.getView(R.id.qfmdMyLampLiZi);

        if (leftDay >= 0) {
            ImageLoader.getInstance().loadImage(activity, lampImage, imageView, R.drawable.qifu_lamp_default);
            backLightImage1.startAnimation(backLightAnim1);
            backLightImage2.startAnimation(backLightAnim2);
            backLightImage1.setVisibility(View.VISIBLE);
            backLightImage2.setVisibility(View.VISIBLE);
            xinIv.setVisibility(View.VISIBLE);
            lightIv.setVisibility(View.VISIBLE);

            // Seven dot particles are rebuilt on every bind, each with a random first argument in
            // [0, 13) and 0.5f.
            List<Particle> list = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                list.add(new DotParticle(Math.random() * 13, 0.5f, shapeFlowView));
            }
            shapeFlowView.setShapeEntity(list);
            shapeFlowView.startFlow();
            shapeFlowView.setVisibility(View.VISIBLE);
        } else {
            // Expired lamps hide the back lights, the heart, the front light and the particle
            // view.
            ImageLoader.getInstance().loadImage(activity, "", imageView, R.drawable.qifu_lamp_hui_default);
            backLightImage1.setVisibility(View.GONE);
            backLightImage2.setVisibility(View.GONE);
            shapeFlowView.setVisibility(View.GONE);
            xinIv.setVisibility(View.GONE);
            lightIv.setVisibility(View.GONE);
        }

        helper.getView(R.id.ly_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatLogger.logStat(mContext,"明灯_灯_点灯_添加灯油：v1024_mingdeng_tianjiadengyou");
                // lampModel stays null when no catalogue lamp matches, and it is then sent as a
                // null extra.
                LampModel lampModel = null;
                for (int x = 0; x < lampList.size(); x++) {
                    if (lampList.get(x).getLamp_id().equals(item.getLamp_id())) {
                        lampModel = lampList.get(x);
                        break;
                    }
                }
                Intent intent = new Intent(activity, LampDetailActivity.class);
                intent.putExtra("lamp", lampModel);
                intent.putExtra("myLamp", item);
                activity.startActivity(intent);
            }
        });

        // This branch, including its click handler, applies only when the app id is "2000" and
        // the user is logged in.
        if (AppContext.getInstance().getAppId().equals("2000") && LoginManager.getInstance().isLogin()) {
            // setGone gets true here and false in the else branch, so every bind sets the offering
            // view's state again.
            helper.setGone(R.id.qfmdMyLampItemGongfeng, true);
            helper.getView(R.id.qfmdMyLampItemGongfeng).setOnClickListener(new ViewClickListener() {
                @Override
                protected void onViewClick(View v) {
                    LampModel lampModel = null;
                    for (int x = 0; x < lampList.size(); x++) {
                        if (lampList.get(x).getLamp_id().equals(item.getLamp_id())) {
                            lampModel = lampList.get(x);
                            break;
                        }
                    }

                    oms.mmc.stat.EventLogger.onEvent(activity, "V1014_mingdeng_gongfeng_click");
                    AppContext.getInstance().getGongfengHandler().openGongfeng(activity, lampModel, item);
                }
            });
        } else {
            helper.setGone(R.id.qfmdMyLampItemGongfeng, false);
        }

        // Blessings are used only when their count equals myLamps, and they are read by adapter
        // position. Otherwise the deity text keeps whatever the holder last showed.
        if (blessings != null) {
            if (blessings.size() == myLamps.size()) {
                String string = blessings.get(helper.getAdapterPosition());
                if (TextUtils.isEmpty(string)) {
                    helper.setText(R.id.qfmdMyLampItemdaxian, "");
                } else {
                    helper.setText(R.id.qfmdMyLampItemdaxian, "供奉神像：" + string );
                }
            }
        }
    }

    public void setBlessings(List<String> blessings) {
        this.blessings = blessings;
    }
}
