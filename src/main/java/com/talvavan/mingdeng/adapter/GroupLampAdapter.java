/*
 * Binds rows of the group lamp grid, where each GroupLampList item carries two group lamps shown
 * side by side with a name and a thumbnail. Tapping either the image or the commit view of a lamp
 * opens GroupLampDetailActivity with that lamp as the "lamp" extra. The same tap logs a click
 * event labelled with the lamp's name.
 */
package com.talvavan.mingdeng.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.activity.GroupLampDetailActivity;
import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.GroupLampModel;

import java.util.List;

import mmc.image.ImageLoader;

public class GroupLampAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<GroupLampList, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * Used both to load images and to start the detail screen, and kept for the adapter's
     * lifetime.
     */
    private Activity activity;

    public GroupLampAdapter(Activity context, List<GroupLampList> list) {
        super(R.layout.qfmd_buy_lamp_item_group2, list);
        this.activity = context;
    }

    /**
     * Each call starts a new detail activity, and each caller logs the click event right after it.
     */
    private void startGroupDetail(GroupLampModel lamp) {
        Intent intent = new Intent(activity, GroupLampDetailActivity.class);
        intent.putExtra("lamp", lamp);
        activity.startActivity(intent);
    }

   @Override
   protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, final GroupLampList item) {
        // Any exception during binding, such as a null second lamp, is caught. The row's names,
        // images and click handlers are then cleared.
        try {
            // Lamp 1 is bound before lamp 2, so a failure on lamp 2 leaves lamp 1's text set until
            // the catch block clears both.
            helper.setText(R.id.qfmdBuyLampName1, item.getGroupLamp1().getName());
            helper.setText(R.id.qfmdBuyLampName2, item.getGroupLamp2().getName());
            ImageLoader.getInstance().loadImage(activity, item.getGroupLamp1().getLampThumbUrl(), (ImageView) helper.getView(R.id.qfmdBuyLampImage1), 0);
            ImageLoader.getInstance().loadImage(activity, item.getGroupLamp2().getLampThumbUrl(), (ImageView) helper.getView(R.id.qfmdBuyLampImage2), 0);

            // The image view and the commit view of the same lamp share one action, so either tap
            // opens the same detail page.
            helper.getView(R.id.qfmdBuyLampCommit1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startGroupDetail(item.getGroupLamp1());
                    oms.mmc.stat.EventLogger.onEventWithLabel(activity, "qfmd_qingdengge_diandeng_click", item.getGroupLamp1().getName());
                }
            });
            helper.getView(R.id.qfmdBuyLampImage1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startGroupDetail(item.getGroupLamp1());
                    oms.mmc.stat.EventLogger.onEventWithLabel(activity, "qfmd_qingdengge_diandeng_click", item.getGroupLamp1().getName());

                }
            });
            helper.getView(R.id.qfmdBuyLampCommit2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startGroupDetail(item.getGroupLamp2());
                    oms.mmc.stat.EventLogger.onEventWithLabel(activity, "qfmd_qingdengge_diandeng_click", item.getGroupLamp2().getName());
                }
            });
            helper.getView(R.id.qfmdBuyLampImage2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startGroupDetail(item.getGroupLamp2());
                    oms.mmc.stat.EventLogger.onEventWithLabel(activity, "qfmd_qingdengge_diandeng_click", item.getGroupLamp2().getName());

                }
            });
        } catch (Exception e) {
            // Views are recycled, so clearing listeners here keeps a reused row from holding
            // handlers for an earlier item.
            helper.setText(R.id.qfmdBuyLampName1, "");
            helper.setText(R.id.qfmdBuyLampName2, "");
            ((ImageView) helper.getView(R.id.qfmdBuyLampImage1)).setImageDrawable(null);
            ((ImageView) helper.getView(R.id.qfmdBuyLampImage2)).setImageDrawable(null);
            helper.getView(R.id.qfmdBuyLampCommit1).setOnClickListener(null);
            helper.getView(R.id.qfmdBuyLampImage1).setOnClickListener(null);
            helper.getView(R.id.qfmdBuyLampCommit2).setOnClickListener(null);
            helper.getView(R.id.qfmdBuyLampImage2).setOnClickListener(null);
        }
    }
}
