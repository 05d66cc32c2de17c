/*
 * Shows a paid fortune page whose texts are built for the year passed in the intent, and starts a
 * purchase from either the bottom button or the alert's buy view. onCreate runs initViews before
 * setListeners because the listeners need the bound views. initViews also stores the year, which
 * prepareParams later puts into the order and onRecordSaved reports. The cover and alert are
 * hidden together, either by a tap on the cover or by Back while the cover shows.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.pass.module.ShareTask;
import com.velviria.fengshui.pass.module.shop.ShopHelper;
import com.velviria.fengshui.pass.router.tracker.EventTracker;

//麦玲玲运势
public class MaiLingLingActivity extends FslpBasePayableActivity implements View.OnClickListener {


    private Button buyBottomButton;
    private TextView coverView;
    private ConstraintLayout alertWindow;
    private TextView alertBuyView;
    private TextView bodyTitleOneView;
    private TextView bodySubtitleOneView;
    private TextView bodyTitleTwoView;
    private TextView bodySubtitleTwoView;
    private TextView mllDescTwoView;
    private TextView headInfoView;
    /**
     * Read from the "year" extra, with 2021 when the extra is missing, and reused for the texts,
     * the order and the tracking report.
     */
    private int year;

    /**
     * 设置监听器
     */
    private void setListeners() {
        buyBottomButton.setOnClickListener(this);
        alertBuyView.setOnClickListener(this);
        coverView.setOnClickListener(this);

    }

    @Override
    protected ShareTask.ShareParams buildShareParams(ShareTask.ShareParams shareParams) {
        return null;
    }

    @Override
    protected void setupTopTitle(TextView titleView) {
        super.setupTopTitle(titleView);
        titleView.setText("麦玲玲风水改运法");
    }

    @Override
    protected PaymentParams prepareParams(PaymentParams params) {
        // The year goes into the fangwei field as text, for example "2020". Both degree fields are
        // set to -1 rather than kept from the incoming params.
        params.shopName = ShopHelper.getShopName(getActivity(), "麦玲玲运势");
        params.degree = -1;
        params.preciseDegrees = -1;
        params.fangwei = String.valueOf(year);
        params.shopContent = "麦玲玲运势";
        return params;
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        buyBottomButton = findViewById(R.id.fslp_mll_buy_bottom_box);
        coverView = findViewById(R.id.fslp_mll_cover);
        alertWindow = findViewById(R.id.fslp_mll_window_alert);
        alertBuyView = findViewById(R.id.fslp_mll_alert_buy);
        bodyTitleOneView = findViewById(R.id.fslp_mll_body_title_one);
        bodySubtitleOneView = findViewById(R.id.fslp_mll_body_subtitle_one);
        bodyTitleTwoView = findViewById(R.id.fslp_mll_body_title_two);
        bodySubtitleTwoView = findViewById(R.id.fslp_mll_body_subtitle_two);
        mllDescTwoView = findViewById(R.id.mllDescTwo);
        headInfoView = findViewById(R.id.fslp_mll_head_info);

        year = getIntent().getIntExtra("year", 2021);
        String one_title = getResources().getString(R.string.mll_yunshi_title_one);
        String one_subtitle = getResources().getString(R.string.mll_yunshi_subtitle_one);
        String two_title = getResources().getString(R.string.mll_yunshi_title_two);
        String two_subtitle = getResources().getString(R.string.mll_yunshi_subtitle_two);
        String two_desc = getResources().getString(R.string.mll_yunshi_desc_two);
        String head_desc = getResources().getString(R.string.mll_yunshi_desc);


        // Each resource string is used as a format pattern that takes the year, so it needs a
        // placeholder that accepts an integer.
        bodyTitleOneView.setText(String.format(one_title, year));
        bodySubtitleOneView.setText(String.format(one_subtitle, year));
        bodySubtitleTwoView.setText(String.format(two_subtitle, year));
        bodyTitleTwoView.setText(String.format(two_title, year));
        headInfoView.setText(String.format(head_desc, year));
        // Only 2019, 2020 and 2021 get a zodiac label; for example, 2020 gives "2020鼠年". For any
        // other year this view keeps its layout text, as there is no default branch.
        switch (year) {
            case 2019:
                mllDescTwoView.setText(String.format(two_desc, year + "猪年"));
                break;
            case 2020:
                mllDescTwoView.setText(String.format(two_desc, year + "鼠年"));
                break;
            case 2021:
                mllDescTwoView.setText(String.format(two_desc, year + "牛年"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mai_ling_ling);
        initViews();
        setListeners();
    }

    @Override
    protected void onRecordSaved(String shopName) {
        super.onRecordSaved(shopName);
        // Reports the order under the "mll" tag with the year as text, then closes the page once
        // the record is saved.
        EventTracker.getInstance().reportOrder(this, "mll", String.valueOf(year));
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the overlay is up, Back only hides it instead of leaving the screen.
        if (coverView.getVisibility() == View.VISIBLE) {
            coverView.setVisibility(View.GONE);
            alertWindow.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fslp_mll_buy_bottom_box) {
            // Both buy entries make the same payment call and differ only in the event name, so
            // the two entry points are counted apart.
            startPayment(17);
            trackEvent("liunian_mll_bottom_buy_click");
        } else if (v.getId() == R.id.fslp_mll_cover) {
            coverView.setVisibility(View.GONE);
            alertWindow.setVisibility(View.GONE);
        } else if (v.getId() == R.id.fslp_mll_alert_buy) {
            startPayment(17);
            trackEvent("liunian_mll_tanchaung_buy_click");

        }
    }
}
