/*
 * Hosts the innate chart as a two-page ViewPager whose fragments come from MingPanFragmentFactory.
 * The pager adapter also listens for page changes and calls onShown on each fragment as it is
 * selected. The activity talks to the fragments through EventBus: the share menu posts a
 * SharedEvent carrying the current page index, and a ViewPagerChangeEvent from elsewhere moves the
 * pager. Registration happens in onCreate and is undone in onDestroy, where the fragment cache is
 * also cleared.
 */
package oms.mmc.app.baziyunshi.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.entity.SharedEvent;
import oms.mmc.app.baziyunshi.entity.ViewPagerChangeEvent;
import oms.mmc.app.baziyunshi.fragment.MingPanFragmentFactory;
import oms.mmc.app.baziyunshi.util.StringResUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类名称：XiantianMingPanActivity
 * 类描述：先天命盘
 */
public class XiantianMingPanActivity extends BaseActivity {

    /**
     * Assigned in createContentView; setupViewPager relies on it being set before onCreate calls
     * it.
     */
    private ViewPager viewPager;

    /**
     * The same adapter object serves as the page-change listener, so selection notices go to the
     * fragment the adapter supplies.
     */
    private void setupViewPager() {
        MingPanPagerAdapter adapter = new MingPanPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViewPager();
        // Registered so onViewPagerChange receives events; it must be unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears cached fragments so a new instance of this screen builds fresh pages.
        MingPanFragmentFactory.clearCache();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.menu_share) {
            // The event carries the current page index so subscribers can tell which page should
            // share.
            EventBus.getDefault().post(new SharedEvent(viewPager.getCurrentItem()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Delivered on the main thread because it changes the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewPagerChange(ViewPagerChangeEvent event) {
        viewPager.setCurrentItem(event.position);
    }

    @Override
    protected View createContentView() {
        View content = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_xiantian_mingpan_activity_layout, null);
        viewPager = content.findViewById(R.id.xiantian_mingpan_viewpager);
        return content;
    }

    @Override
    protected void setToolbarTitle(TextView txtTitle) {
        super.setToolbarTitle(txtTitle);
        txtTitle.setText(StringResUtil.getString(getActivity(), R.string.eightcharacters_xiantian_mingpan));
    }

    /**
     * Fixed two-page adapter; getItem and onPageSelected both ask the factory for the fragment at
     * the same position.
     */
    public static class MingPanPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        public MingPanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            return MingPanFragmentFactory.getFragment(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Tells the selected fragment it is now visible.
            MingPanFragmentFactory.getFragment(position).onShown();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
