/*
 * Tabbed detail screen whose pages are MingyunFragment instances, one per title in
 * R.array.eightcharacters_bzmy_title. initData loads the titles during BaseActivity.onCreate,
 * before BaseDetailActivity calls initPager, so the adapter is built with them. Selecting a page
 * calls onPageShown on that page's fragment, and onDestroy calls MingyunFragment.clearInstances.
 */
package oms.mmc.app.baziyunshi.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.adapter.TitleFragmentAdapter;
import oms.mmc.app.baziyunshi.fragment.MingyunFragment;
import oms.mmc.app.baziyunshi.util.StringResUtil;

public class BaziMingyunActivity extends BaseDetailActivity {

    private String[] titles;

    @Override
    protected void onDetailPageSelected(int position) {
        super.onDetailPageSelected(position);
        // Fetched by position through getInstance, the same call the adapter's getItem uses to
        // create pages.
        MingyunFragment mingyunFragment = MingyunFragment.getInstance(position);
        mingyunFragment.onPageShown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the getInstance calls in getItem and onDetailPageSelected.
        MingyunFragment.clearInstances();
    }

    @Override
    protected void initData() {
        super.initData();
        titles = getResources().getStringArray(R.array.eightcharacters_bzmy_title);
    }

    @Override
    protected void setToolbarTitle(TextView tv) {
        // super is not called, so only this string is set.
        tv.setText(StringResUtil.getString(getActivity(), R.string.eightcharacters_bazi_mingyun));
    }

    @Override
    protected void onShareRequested() {
        super.onShareRequested();
    }

    @Override
    protected void initPager() {
        // The page count and tab titles come from titles; getItem maps each index to its fragment.
        TitleFragmentAdapter adapter = new TitleFragmentAdapter(getSupportFragmentManager(), titles) {
            @Override
            public Fragment getItem(int i) {
                return MingyunFragment.getInstance(i);
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

}
