/*
 * Compass-style picker: four images stand for types 0–3, plus a buy button. Whether the item is
 * paid comes from CityCache in initBuyText; a paid user's pick is saved and returned to the
 * caller, an unpaid pick starts payment for product 16. After a successful payment onRecordSaved
 * hides the buy button, marks the screen paid and sends a local broadcast.
 */
package com.velviria.fengshui.pass.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.utils.CommonUtils;
import com.velviria.fengshui.pass.module.shop.ShopHelper;

import oms.mmc.config.OnlineConfig;

public class ChangeLuoPanActivity extends FslpBasePayableActivity implements View.OnClickListener {
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private ImageView imageFour;
    private TextView buyNowView;

    private CityCache purchaseHelper;
    /**
     * Read once in initBuyText and set true in onRecordSaved; onLuoPanSelected uses it to choose
     * between returning the pick and starting payment.
     */
    private boolean purchased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_luo_pan);

        // findViews must come first, since the next two calls use the view fields it fills.
        findViews();
        bindClickListeners();
        initBuyText();
    }

    private void initBuyText() {

        purchaseHelper = new CityCache(getApplicationContext());

        purchased = purchaseHelper.isLuopanPaid();

        if (purchased) {
            buyNowView.setVisibility(View.GONE);

        }
        // Button text comes from online config with the local string as fallback; a literal
        // backslash-n in it becomes a real line break, so "A\nB" as typed shows on two lines. The
        // text is set even when the button is hidden.
        String highbuy = OnlineConfig.getInstance().getValue(this, "hight_compass_value_gm", this.getResources().getString(R.string.fslp_buy_perfission_compass_btn));
        if (highbuy.contains("\\n")) {
            highbuy = highbuy.replace("\\n", "\n");
        }
        buyNowView.setText(highbuy);
    }

    private void bindClickListeners() {
        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageThree.setOnClickListener(this);
        imageFour.setOnClickListener(this);

        buyNowView.setOnClickListener(this);
    }

    private void findViews() {
        imageOne = (ImageView) findViewById(R.id.fslp_luopan_img_one);
        imageTwo = (ImageView) findViewById(R.id.fslp_luopan_img_two);
        imageThree = (ImageView) findViewById(R.id.fslp_luopan_img_three);
        imageFour = (ImageView) findViewById(R.id.fslp_luopan_img_four);

        buyNowView = (TextView) findViewById(R.id.fslp_buy_now);
    }

    @Override
    protected void setupTopTitle(TextView tv) {
        super.setupTopTitle(tv);
        getActivity();
        tv.setText(
                getResources().getString(R.string.fslp_persission_compass_title));
    }

    @Override
    protected void onRecordSaved(String productId) {
        super.onRecordSaved(productId);
        // The flag is set directly rather than read back from the new CityCache.
        purchaseHelper = new CityCache(getApplicationContext());
        buyNowView.setVisibility(View.GONE);
        purchased = true;
        // Lets other screens registered with LocalBroadcastManager react to the purchase at once.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.fslp.compass.buyhight"));
    }

    @Override
    protected PaymentParams prepareParams(PaymentParams params) {
        getActivity();
        params.shopName = ShopHelper.getShopName(this,"高级罗盘");
        params.degree = -1;
        params.preciseDegrees=-1;
        params.fangwei = "高级罗盘";
        params.shopContent = "高级罗盘";
        return params;
    }

    /**
     * If purchased, the chosen type is kept for the flying-star chart and goes back to the caller
     * under extra "type" with result code 1001, and the screen closes. If not, payment starts and nothing is returned.
     */
    public void onLuoPanSelected(int type) {
        if (purchased) {
            // The flying-star chart shows the chosen style; its dish list starts with the default.
            getSharedPreferences("Professionalcompass", MODE_PRIVATE).edit().putInt("luopanType", type + 1).apply();
            Intent intent = new Intent();
            intent.putExtra("type", type);
            this.setResult(1001, intent);
            finish();
        } else {
            startPayment(16);
        }
    }

    @Override
    public void onClick(View view) {
        // Images map to types 0–3; the buy button logs its event and starts payment, and any other
        // view is ignored, returning before a selection is made.
        int type;
        if (view == imageOne) {
            type = 0;
        } else if (view == imageTwo) {
            type = 1;
        } else if (view == imageThree) {
            type = 2;
        } else if (view == imageFour) {
            type = 3;
        } else {
            if (view == buyNowView) {
                CommonUtils.trackEvent(getApplicationContext(), "gaojiluopangoumai");
                startPayment(16);
            }
            return;
        }
        onLuoPanSelected(type);
    }

}
