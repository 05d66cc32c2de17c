/*
 * Binds the lamp catalogue as rows of three lamps, where each adapter item is a list of LampModel
 * entries. For each row, convert fills names and images and lets bindFlag choose a flag icon or a
 * fixed label mask for each lamp. It also wires the image and commit views to open
 * LampDetailActivity. A slot whose lamp_id is null stays a blank placeholder: its views go
 * INVISIBLE and a tap on it starts nothing.
 */
package com.talvavan.mingdeng.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.activity.LampDetailActivity;
import com.talvavan.mingdeng.api.StatLogger;
import com.talvavan.mingdeng.model.LampModel;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import mmc.image.ImageLoader;

public class LampListAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<List<LampModel>, com.chad.library.adapter.base.BaseViewHolder> {
    private Activity activity;

    public LampListAdapter(Activity activity, List<List<LampModel>> data) {
        super(R.layout.qfmd_buy_lamp_item_new, data);
        this.activity = activity;
    }

    /**
     * lamp_id is checked at click time, so placeholder slots accept taps but start nothing. A real
     * lamp logs the click to both StatLogger and MobclickAgent, then opens the detail page with
     * the model as the "lamp" extra.
     */
    private void setLampClick(final View itemView, final LampModel model) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getLamp_id() != null) {
                    StatLogger.logStatWithTag(activity,"qfmd_qingdengge_diandeng_click",model.getName());
                    MobclickAgent.onEvent(itemView.getContext(), "qfmd_qingdengge_diandeng_click",model.getName());
                    Intent intent = new Intent(activity, LampDetailActivity.class);
                    intent.putExtra("lamp", model);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * With a non-zero flag, the flag icon shows when it has a URL and the mask is hidden. With
     * flag 0, only lamp_id "22" gets the mask with the fixed label and colors, and every other
     * lamp hides the mask. When flag is 0 the flag view is hidden.
     */
    private void bindFlag(LampModel model, TextView maskView, ImageView flagView) {
        if (model.getFlag() != 0) {
            if (TextUtils.isEmpty(model.getFlag_icon())) {
                flagView.setVisibility(View.GONE);
            } else {
                flagView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(activity, model.getFlag_icon(), flagView, R.drawable.oms_mmc_transparent);
            }
        } else {
            flagView.setVisibility(View.GONE);
            if ("22".equals(model.getLamp_id())) {
                maskView.setVisibility(View.VISIBLE);
                maskView.setBackgroundColor(Color.parseColor("#f8cf7e"));
                maskView.setText("公益");
                maskView.setTextColor(Color.parseColor("#333333"));
                // Returning here keeps the mask visible; every other path falls through and hides
                // it.
                return;
            }
        }
        maskView.setVisibility(View.GONE);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, List<LampModel> item) {

        // An empty data set leaves the row unbound.
        if (getData().size() == 0) {
            return;
        }
        // The row is read from getData() by layout position rather than from the item parameter,
        // and a null row is left unbound.
        List<LampModel> mlist=getData().get(helper.getLayoutPosition());
        if (mlist == null) {
            return;
        }
        // Each row must hold at least three models; with fewer, get(1) or get(2) throws
        // IndexOutOfBoundsException.
        final LampModel model1 = mlist.get(0);
        final LampModel model2 = mlist.get(1);
        final LampModel model3 = mlist.get(2);
        helper.setText(R.id.qfmdBuyLampName1, model1.getName());
        helper.setText(R.id.qfmdBuyLampName2, model2.getName());
        helper.setText(R.id.qfmdBuyLampName3, model3.getName());
        ImageLoader.getInstance().loadImage(activity, model1.getImage(), (ImageView) helper.getView(R.id.qfmdBuyLampImage1), R.drawable.qifu_lamp_default);
        ImageLoader.getInstance().loadImage(activity, model2.getImage(), (ImageView) helper.getView(R.id.qfmdBuyLampImage2), R.drawable.qifu_lamp_default);
        ImageLoader.getInstance().loadImage(activity, model3.getImage(), (ImageView) helper.getView(R.id.qfmdBuyLampImage3), R.drawable.qifu_lamp_default);
        // bindFlag runs before the visibility block below, so for a null lamp_id the mask ends up
        // INVISIBLE whatever bindFlag set.
        bindFlag(model1, (android.widget.TextView) helper.getView(R.id.qfmdBuyLampMask1), (ImageView)  helper.getView(R.id.ivQfmdBuyLampFlag1));
        bindFlag(model2, (android.widget.TextView)  helper.getView(R.id.qfmdBuyLampMask2), (ImageView)  helper.getView(R.id.ivQfmdBuyLampFlag2));
        bindFlag(model3, (android.widget.TextView)  helper.getView(R.id.qfmdBuyLampMask3), (ImageView)  helper.getView(R.id.ivQfmdBuyLampFlag3));

        setLampClick(helper.getView(R.id.qfmdBuyLampCommit1), model1);
        setLampClick(helper.getView(R.id.qfmdBuyLampCommit2), model2);
        setLampClick(helper.getView(R.id.qfmdBuyLampCommit3), model3);
        setLampClick(helper.getView(R.id.qfmdBuyLampImage1), model1);
        setLampClick(helper.getView(R.id.qfmdBuyLampImage2), model2);
        setLampClick(helper.getView(R.id.qfmdBuyLampImage3), model3);

        // Visibility is set in both directions because recycled holders can carry the state of a
        // previous row. The mask is not made visible here, since bindFlag has already decided it.
        if (model1.getLamp_id() == null) {
            helper.getView(R.id.qfmdBuyLampCommit1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampImage1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampName1).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampMask1).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.qfmdBuyLampCommit1).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampImage1).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampName1).setVisibility(View.VISIBLE);
        }

        if (model2.getLamp_id() == null) {
            helper.getView(R.id.qfmdBuyLampCommit2).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampImage2).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampName2).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampMask2).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.qfmdBuyLampCommit2).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampImage2).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampName2).setVisibility(View.VISIBLE);
        }

        if (model3.getLamp_id() == null) {
            helper.getView(R.id.qfmdBuyLampCommit3).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampImage3).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampName3).setVisibility(View.INVISIBLE);
            helper.getView(R.id.qfmdBuyLampMask3).setVisibility(View.INVISIBLE);

        } else {
            helper.getView(R.id.qfmdBuyLampCommit3).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampImage3).setVisibility(View.VISIBLE);
            helper.getView(R.id.qfmdBuyLampName3).setVisibility(View.VISIBLE);
        }
    }
}
