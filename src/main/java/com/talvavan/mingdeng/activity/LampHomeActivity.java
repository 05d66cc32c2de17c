package com.talvavan.mingdeng.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.adapter.LampPagerAdapter;
import com.talvavan.mingdeng.api.PayUtil;
import com.talvavan.mingdeng.fragment.BuyLampFragment;
import com.talvavan.mingdeng.fragment.MyLampFragment;
import com.talvavan.mingdeng.view.CouponDialogs;
import com.talvavan.mingdeng.view.GuideDialog;
import com.talvavan.pay.model.CouponModel;
import com.velviria.talvavan.login.core.LoginManager;

import java.util.Arrays;
import java.util.List;

/**
 * The lamp module's home: the catalogue ("data" extra: a lamp id, or "###" and a pack id, to open
 * at once) and the user's lamps as two tabs. The first back shows the VIP coupon or VIP guide, the
 * next one leaves.
 */
public class LampHomeActivity extends AppCompatActivity {
    private CouponModel coupon;
    private boolean backDialogShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qfmd_main_activity);
        findViewById(R.id.qfmdTitleLeftView).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.qfmdTitleNameView)).setText(R.string.qfmd_title);
        findViewById(R.id.qfmdTitleRightView).setOnClickListener(v -> new GuideDialog(this, 0, true).show());
        ((ImageView) findViewById(R.id.qfmdMainTopBg)).setBackgroundResource(R.drawable.qifu_main_top_bg);

        PayUtil.refreshPrices(this);
        List<Fragment> fragments = Arrays.asList(BuyLampFragment.newInstance(getIntent().getStringExtra("data")), new MyLampFragment());
        List<String> titles = Arrays.asList(getString(R.string.qfmd_tab_buy), getString(R.string.qfmd_tab_my));
        ViewPager pager = findViewById(R.id.qfmdMainPager);
        pager.setAdapter(new LampPagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.qfmdMainTabs)).setupWithViewPager(pager);

        CouponDialogs.checkAndLoadCoupon(this, couponModel -> coupon = couponModel);
    }

    @Override
    public void onBackPressed() {
        if (backDialogShown) {
            super.onBackPressed();
            return;
        }
        backDialogShown = true;
        // a VIP's first-order coupon, else the VIP guide for anyone not VIP; a VIP with no coupon leaves
        boolean vip = LoginManager.getInstance().isLogin() && LoginManager.getInstance().getUserInfo().isVip();
        CouponDialogs.showCouponDialog(this, coupon != null ? 1 : vip ? 0 : 2, coupon);
    }
}
