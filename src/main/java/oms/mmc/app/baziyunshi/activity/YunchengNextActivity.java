/*
 * Shows a pager of two yearly fortune pages, the current calendar year and the next, each built
 * from its year. When a page posts an event asking to pay, the activity records that year and
 * starts the purchase for the current person. On success it posts an event for that year on the
 * same bus. initPager reads the years array, which initData fills.
 */
package oms.mmc.app.baziyunshi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.adapter.TitleFragmentAdapter;
import oms.mmc.app.baziyunshi.entity.PayStateChangeEvent;
import oms.mmc.app.baziyunshi.fragment.YearYunshiFragment;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.app.baziyunshi.helper.ContactCallback;

/**
 * Yearly fortune: one page a year (this year and the next), each behind the year's purchase.
 */
public class YunchengNextActivity extends BaseDetailActivity implements ContactCallback {

    private int[] years;
    private int paidYear;
    private BaziPay payManager;

    @Override
    protected void initData() {
        super.initData();
        // The year is read from the device clock once, so a screen left open across New Year keeps
        // showing the earlier pair of years.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        years = new int[]{year, year + 1};
    }

    /**
     * Returns the page position of a year, or -1 when it is neither of the two years shown.
     */
    public int getYearIndex(int year) {
        for (int i = 0; i < years.length; i++) {
            if (years[i] == year) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payManager = new BaziPay(getActivity(), this);
        // The pay helper exists before registration, so an event delivered right after registering
        // never finds it null.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setToolbarTitle(TextView tv) {
        tv.setText(R.string.eightcharacters_liunian_yuncheng);
    }

    @Override
    protected void initPager() {
        String[] titles = new String[years.length];
        for (int i = 0; i < years.length; i++) {
            titles[i] = years[i] + getString(R.string.eightcharacters_yuncheng_str);
        }
        viewPager.setAdapter(new TitleFragmentAdapter(getSupportFragmentManager(), titles) {
            @Override
            public Fragment getItem(int position) {
                return YearYunshiFragment.newInstance(years[position]);
            }
        });
    }

    /** A page's lock asks to buy its year. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayStateChange(PayStateChangeEvent event) {
        if (event.isGoPay) {
            // Only one pending year is kept. A second request made before the first succeeds
            // replaces it, and onSuccess then reports the later year.
            paidYear = event.year;
            payManager.payBaziYear(BaziPay.getContactHolder(getActivity(), false), event.year);
        }
    }

    @Override
    public void onSuccess(String result) {
        EventBus.getDefault().post(new PayStateChangeEvent(paidYear));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, so a screen started by the pay helper can report back to it.
        payManager.onActivityResult(requestCode, resultCode, data);
    }
}
