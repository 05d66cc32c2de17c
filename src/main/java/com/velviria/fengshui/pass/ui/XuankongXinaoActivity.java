/*
 * Offers the flying-star purchase: a button with styled text starts payment when tapped. A
 * receiver for the internal sync-order action is registered in onCreate. When that broadcast
 * arrives, it opens WatchWaterWindActivity and closes this screen. onDestroy unregisters the
 * receiver and ignores any failure to do so.
 */
package com.velviria.fengshui.pass.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.pass.module.shop.ShopHelper;

public class XuankongXinaoActivity extends FslpBasePayableActivity implements View.OnClickListener {

    private Button buyButton;

    private SyncOrderReceiver syncReceiver;
    private void registerSyncReceiver()
    {
        syncReceiver = new SyncOrderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velviria.fengshui.pass.receiver.syncorder");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app itself or from the
        // system.
        registerReceiver(syncReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected PaymentParams prepareParams(PaymentParams params) {
        getActivity();
        params.shopName = ShopHelper.getShopName(this, "玄空风水");
        params.degree = -1;
        params.preciseDegrees = -1;
        params.fangwei = "玄空风水";
        params.shopContent = "玄空风水";
        return params;
    }

    @Override
    public void onClick(View v) {
        if (v == buyButton) {
            // Payment starts only from the buy button, with the value 18 passed to the inherited
            // startPayment.
            startPayment(18);
        }

    }

    @Override
    protected void setupTopTitle(TextView tvTitle) {
        super.setupTopTitle(tvTitle);
        tvTitle.setText(getResources().getString(R.string.xuankong_fengshui_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuankong_xinao);

        buyButton = (Button)this.findViewById(R.id.xuankong_buy);
        // Every span covers the whole string, so the entire label is drawn in one color, at 14dip
        // and in bold.
        SpannableString buyStr1 = new SpannableString(this.getString(R.string.luopan_pay_xuankong_txt));
        //属性字串对象
        buyStr1.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE9CC")), 0, buyStr1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置字体大小,true表示前面的字体大小单位为dip
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        StyleSpan ss = new StyleSpan(Typeface.BOLD);
        buyStr1.setSpan(ass, 0, buyStr1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        buyStr1.setSpan(ss,0,buyStr1.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(buyStr1);
        buyButton.setText(spannableStringBuilder);
        buyButton.setOnClickListener(this);
        registerSyncReceiver();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered; the exception is caught
        // here so that closing the screen cannot crash.
        try {
            unregisterReceiver(syncReceiver);
        }catch (Exception exp){
            if (exp.getLocalizedMessage() != null){
                String errString = "reason:"+exp.getLocalizedMessage();
            }
        }
    }

    private class SyncOrderReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            getActivity();
            // Any broadcast on the sync-order action is taken as a synced order. It opens the
            // result screen, and finish removes this purchase page so that Back does not return to
            // it.
            Intent accuracyIntent = new Intent(XuankongXinaoActivity.this, WatchWaterWindActivity.class);
            accuracyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(accuracyIntent);
            XuankongXinaoActivity.this.finish();
        }
    }

}
