/*
 * Detail screen for personality traits: titles come from a string array, and each tab's fragment
 * comes from XingGeTeZhengFragmentFactory. Selecting a page calls onShown on that fragment, and
 * destroying the activity clears the factory cache.
 */
package oms.mmc.app.baziyunshi.activity;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.adapter.TitleFragmentAdapter;
import oms.mmc.app.baziyunshi.fragment.XingGeTeZhengFragmentFactory;
import oms.mmc.app.baziyunshi.util.StringResUtil;

/**
 * 类名称：XingGeTeZhengActivity
 * 类描述：性格特征
 */
public class XingGeTeZhengActivity extends BaseDetailActivity {

    /**
     * Tab titles handed to TitleFragmentAdapter; they must be loaded in initData before initPager
     * builds the adapter.
     */
    private String[] titles;

    @Override
    protected void onDetailPageSelected(int position) {
        super.onDetailPageSelected(position);
        // Lets the fragment for the newly selected page refresh itself.
        XingGeTeZhengFragmentFactory.getFragment(position).onShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除页面缓存数据
        XingGeTeZhengFragmentFactory.clearCache();
    }

    @Override
    protected void initData() {
        super.initData();
        titles = getResources().getStringArray(R.array.eightcharacters_xgtz_title);
    }

    @Override
    protected void setToolbarTitle(TextView txtTitle) {
        // The base title setup is not called here; only the text is set.
        txtTitle.setText(StringResUtil.getString(getActivity(), R.string.eightcharacters_xingge_tezheng));
    }

    @Override
    protected void onShareRequested() {
        super.onShareRequested();
    }

    /**
     * Fragments are fetched from the factory by position, so onDetailPageSelected receives the
     * same cached instance the pager shows.
     */
    @Override
    protected void initPager() {
        viewPager.setAdapter(new TitleFragmentAdapter(getSupportFragmentManager(), titles) {
            @Override
            public Fragment getItem(int position) {
                return XingGeTeZhengFragmentFactory.getFragment(position);
            }
        });
        viewPager.setCurrentItem(0);
    }

}
