/*
 * Shows a five-page tab pager of category fragments behind a paid or unpaid state, and starts
 * payments from it. onActivityCreated finds views, attaches listeners, builds the tabs, sets the
 * lock state from CityCache and then requests data. The loaded Test is kept in test; the first
 * element of its data is a list holding one sub-list per tab, fed to pages by index. Page changes
 * and payment results both reach showFragmentData, which needs fragments built and test loaded.
 * The promotion view opens the unlocked box, each unlock view and the pay button call startPay,
 * and onPayResult re-reads the lock state and refreshes every page.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.pass.adapter.GongweiPagerAdapter;
import com.velviria.fengshui.pass.module.bean.Test;
import com.velviria.fengshui.pass.module.shop.ShopHelper;
import com.velviria.fengshui.pass.thread.GongWeiDataHelper;
import com.velviria.fengshui.pass.view.ResizableImageView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class GongweiBuyFragment extends BasePayFragment implements View.OnClickListener, GongweiCategoryFragment.OnActionListener {

    /**
     * Top-bar back button captured in setupBackButton; it stays null until then, so
     * updateLockState checks it before use.
     */
    private Button backButton;
    /**
     * Visible only while the screen is in its locked state.
     */
    private ResizableImageView unlockPayButton;
    /**
     * unlockBox and lockBox are always set to opposite visibilities: in updateLockState, in the
     * promotion click and in the back button's click.
     */
    private LinearLayout unlockBox;
    private NestedScrollView lockBox;


    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;


    /**
     * Five GongweiCategoryFragment pages in tab order; a list index equals the pager position and
     * the index into the per-category data list.
     */
    private List<Fragment> fragments;

    /**
     * Last non-null result of loadGongweiData; null until then, and onPageSelected and onPayResult
     * return early while it is null.
     */
    private Test test;

    private TextView promotionView, unlockWealthView, unlockPeachView, unlockPeopleView, unlockHealthView;

    /**
     * Reads the paid flag from a new CityCache on every call. When paid, the unlocked box shows
     * and both the pay and back buttons hide.
     */
    private void updateLockState() {
        CityCache city = new CityCache(getContext());
        if (city.isGongweiPaid()) {
            unlockBox.setVisibility(View.VISIBLE);
            lockBox.setVisibility(View.GONE);
            unlockPayButton.setVisibility(View.GONE);
            if (backButton != null) {
                backButton.setVisibility(View.GONE);
            }
        } else {
            // When unpaid, the back button follows unlockBox's visibility as it was on entry,
            // before unlockBox is hidden below: visible if the box was open, gone if it was
            // closed.
            if (backButton != null && unlockBox.getVisibility() == View.VISIBLE) {
                backButton.setVisibility(View.VISIBLE);
            } else if (backButton != null && unlockBox.getVisibility() == View.GONE) {
                backButton.setVisibility(View.GONE);
            }
            unlockBox.setVisibility(View.GONE);
            lockBox.setVisibility(View.VISIBLE);
            unlockPayButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Builds one category page per key string, each reporting back to this fragment through
     * OnActionListener; the title array is passed both to the pager adapter and to the tab layout.
     */
    private void setupTabs() {
        fragments = new ArrayList<>();
        GongweiCategoryFragment shengzhiFragment = GongweiCategoryFragment.newInstance("shengzhi");
        shengzhiFragment.setOnActionListener(this);
        fragments.add(shengzhiFragment);
        GongweiCategoryFragment lucaiFragment = GongweiCategoryFragment.newInstance("facai");
        lucaiFragment.setOnActionListener(this);
        fragments.add(lucaiFragment);
        GongweiCategoryFragment peachFragment = GongweiCategoryFragment.newInstance("taohua");
        peachFragment.setOnActionListener(this);
        fragments.add(peachFragment);
        GongweiCategoryFragment peopleFragment = GongweiCategoryFragment.newInstance("guiren");
        peopleFragment.setOnActionListener(this);
        fragments.add(peopleFragment);
        GongweiCategoryFragment healthFragment = GongweiCategoryFragment.newInstance("jiankang");
        healthFragment.setOnActionListener(this);
        fragments.add(healthFragment);

        String[] contentArray = getResources().getStringArray(R.array.bangongshi_title);
        GongweiPagerAdapter pagerAdapter = new GongweiPagerAdapter(getChildFragmentManager(), contentArray, fragments);
        // With five pages the limit is 4, so every page other than the current one stays within
        // the retained range and is kept alive while swiping.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, contentArray);
        // Same handler as set in setupListeners: reselecting a tab jumps to its page without
        // animation.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                viewPager.setCurrentItem(position, false);
            }
        });
    }

    /**
     * Called last from onActivityCreated, after setupTabs, so fragments is already filled when
     * onTestLoaded reads its first element.
     */
    private void loadGongweiData() {
        new GongWeiDataHelper().handleGetGongWeiData(getContext(), test -> {
            onTestLoaded(test);

            return null;
        });
    }

    /**
     * Registers the page listener, the tab listener and one click handler, this fragment, for the
     * promotion view, the four unlock views and the pay button.
     */
    private void setupListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setupListeners runs before setupTabs, so page changes can arrive while fragments
                // is still null, or before the data in test has loaded.
                if (null == fragments || fragments.size() == 0 || test == null)
                    return;
                // Pages other than the first get their data only here or after a payment, since
                // onTestLoaded fills only page 0.
                showFragmentData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {

            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                viewPager.setCurrentItem(position, false);
            }
        });

        promotionView.setOnClickListener(this);
        unlockWealthView.setOnClickListener(this);
        unlockPeachView.setOnClickListener(this);
        unlockPeopleView.setOnClickListener(this);
        unlockHealthView.setOnClickListener(this);
        unlockPayButton.setOnClickListener(this);
    }

    private void findViews() {
        tabLayout = (SlidingTabLayout) findView(R.id.gongweiTab);
        viewPager = (ViewPager) findView(R.id.gongweiPager);
        lockBox = (NestedScrollView) findView(R.id.gongweiLockBox);
        unlockBox = (LinearLayout) findView(R.id.gongweiUnlockBox);
        promotionView = (TextView) findView(R.id.gongweiPromotion);
        unlockWealthView = (TextView) findView(R.id.gongweiUnlockWealth);
        unlockPeachView = (TextView) findView(R.id.gongweiUnlockPeach);
        unlockPeopleView = (TextView) findView(R.id.gongweiUnlockPeople);
        unlockHealthView = (TextView) findView(R.id.gongweiUnlockHealth);
        unlockPayButton = (ResizableImageView) findView(R.id.gongweiUnlockPayBtn);
    }

    /**
     * A null result is ignored and leaves any earlier test in place. The data's element 0 is a
     * list of per-category lists; its element 0 goes straight to the first page.
     */
    private Unit onTestLoaded(Test result) {
        if (result != null) {
            this.test = result;
            GongweiCategoryFragment shengzhiFragment = (GongweiCategoryFragment) fragments.get(0);
            if (shengzhiFragment != null) {
                shengzhiFragment.setData((List) ((List) result.getData().get(0)).get(0));
            }
        }
        return null;
    }

    /**
     * Beyond the base handling, nothing happens until data has loaded. After that it re-evaluates
     * the lock, lets every category page refresh its pay state and reloads the current page's
     * sub-list.
     */
    @Override
    protected void onPayResult(String payResult) {
        super.onPayResult(payResult);
        if (test == null) {
            return;
        }
        updateLockState();

        for (Fragment f : fragments) {
            if (f instanceof GongweiCategoryFragment) {
                ((GongweiCategoryFragment) f).refreshPayState();
            }
        }

        showFragmentData(viewPager.getCurrentItem());
    }

    /**
     * Writes the same fixed shop name, fangwei and shop content for every request from this
     * screen, with both degree fields set to -1.
     */
    @Override
    protected PaymentParams fillPaymentParams(PaymentParams params) {
        params.shopName = ShopHelper.getShopName(getActivity(), "工位风水");
        params.degree = -1;
        params.preciseDegrees = -1;
        params.fangwei = "工位风水";
        params.shopContent = "工位风水";
        return params;
    }

    /**
     * 根据当前页显示对应fragment的数据
     * @param currentIndex
     */
    public void showFragmentData(int currentIndex) {
        // Index 0 to 4 selects the same index in fragments and in the data's first element; any
        // other index returns without change. Example: index 2 loads ((List)
        // test.getData().get(0)).get(2) into fragments.get(2). Both fragments and test must be
        // non-null.
        GongweiCategoryFragment fragment;
        Object data;
        if (currentIndex == 0) {
            fragment = (GongweiCategoryFragment) fragments.get(0);
            data = ((List) test.getData().get(0)).get(0);
        } else if (currentIndex == 1) {
            //发财
            fragment = (GongweiCategoryFragment) fragments.get(1);
            data = ((List) test.getData().get(0)).get(1);
        } else if (currentIndex == 2) {
            //桃花
            fragment = (GongweiCategoryFragment) fragments.get(2);
            data = ((List) test.getData().get(0)).get(2);
        } else if (currentIndex == 3) {
            //贵人
            fragment = (GongweiCategoryFragment) fragments.get(3);
            data = ((List) test.getData().get(0)).get(3);
        } else if (currentIndex == 4) {
            //健康
            fragment = (GongweiCategoryFragment) fragments.get(4);
            data = ((List) test.getData().get(0)).get(4);
        } else {
            return;
        }

        fragment.setData((List) data);
    }

    /**
     * Called by a category page to move the pager without animation; if the page changes,
     * onPageSelected then loads that page's data.
     */
    @Override
    public void onSwitchTab(int index) {
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_gongwei_buy, container, false);
    }

    /**
     * Order matters: views are found before listeners attach to them, tabs exist before
     * onTestLoaded reads fragments.get(0), and the lock state is set before data is requested.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setShowTopBar(true);
        findViews();
        setupListeners();
        setupTabs();
        updateLockState();
        loadGongweiData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The promotion view shows the unlocked box on the first tab together with the back button.
     * Each unlock view and the pay button start the same payment, passing 19 and an empty
     * PaymentParams.
     */
    @Override
    public void onClick(View view) {
        if (view == promotionView) {
            lockBox.setVisibility(View.GONE);
            unlockPayButton.setVisibility(View.GONE);
            unlockBox.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(0, false);
            backButton.setVisibility(View.VISIBLE);

        } else if (view == unlockWealthView) {
            PaymentParams params = new PaymentParams();

            startPay(19, params);
        } else if (view == unlockPeachView) {
            PaymentParams params = new PaymentParams();

            startPay(19, params);
        } else if (view == unlockPeopleView) {
            PaymentParams params = new PaymentParams();

            startPay(19, params);
        } else if (view == unlockHealthView) {
            PaymentParams params = new PaymentParams();

            startPay(19, params);
        } else if (view == unlockPayButton) {
            PaymentParams params = new PaymentParams();

            startPay(19, params);
        }
    }

    /**
     * Keeps the button for later visibility changes and makes it a wrap-content text button; its
     * click undoes the promotion click, returning to the locked view and hiding itself.
     */
    @Override
    protected void setupBackButton(Button mBack) {
        super.setupBackButton(mBack);

        backButton = mBack;
        ViewGroup.LayoutParams params = mBack.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBack.setText(getResources().getString(R.string.bangongshi_back));
        mBack.setTextColor(Color.parseColor("#EC9811"));

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlockBox.setVisibility(View.GONE);
                lockBox.setVisibility(View.VISIBLE);
                unlockPayButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void setupTitle(TextView mTitle) {
        super.setupTitle(mTitle);
        mTitle.setText(getResources().getString(R.string.bangongshi_fragment_title));
    }


    @Override
    protected void initTopBar() {
        super.initTopBar();
    }


    /**
     * Invoked by a category page through OnActionListener; it passes 21 to startPay, not the 19
     * used by this screen's own unlock views.
     */
    @Override
    public void onRequestPay() {
        PaymentParams defaultParams = new PaymentParams();
        startPay(21, defaultParams);
    }
}
