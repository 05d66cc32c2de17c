/*
 * Detail screen paging through XuetangFragment instances, one per title in
 * R.array.eightcharacters_bazixuetang_title, with the tab strip hidden after setup. It keeps the
 * same initData-before-initPager order as the other detail screens and calls onPageShown when a
 * page is selected. Sharing is handled here rather than in the base: it shares a screenshot of
 * shareView or plain text, and posts no SharedEvent.
 */
package oms.mmc.app.baziyunshi.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.adapter.TitleFragmentAdapter;
import oms.mmc.app.baziyunshi.fragment.XuetangFragment;
import oms.mmc.app.baziyunshi.utils.ScreenshotUtil;
import oms.mmc.app.baziyunshi.util.StringResUtil;
import oms.mmc.util.DisplayUtils;

public class BaziXuetangActivity extends BaseDetailActivity {

    private String[] titles;

    @Override
    protected void onDetailPageSelected(int position) {
        super.onDetailPageSelected(position);
        // Uses getInstance for the selected position, matching the adapter's getItem.
        XuetangFragment xuetangFragment = XuetangFragment.getInstance(position);
        xuetangFragment.onPageShown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tabLayout is bound only inside super.onCreate, so hiding it has to come after; the tabs
        // stay wired to the pager but are not shown.
        tabLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the getInstance calls in getItem and onDetailPageSelected.
        XuetangFragment.clearInstances();
    }

    /**
     * Overrides BaseDetailActivity's handling, so a share tap neither posts a SharedEvent nor
     * calls onShareRequested; it repeats BaseActivity.shareContent's steps instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.menu_share) {
            String app_name = getString(R.string.eightcharacters_app_name);
            String title = getString(R.string.eightcharacters_share_title);
            String msg = getString(R.string.eightcharacters_share_message_2);

            if (shareView != null) {
                Bitmap image = ScreenshotUtil.getViewBitmap(shareView);
                DisplayUtils.shareImage(getActivity(), image, Bitmap.CompressFormat.JPEG, 90, app_name, title, msg);
            } else {
                DisplayUtils.shareText(getActivity(), app_name, title, msg);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs during BaseActivity.onCreate, before initPager reads titles.
        titles = getResources().getStringArray(R.array.eightcharacters_bazixuetang_title);
    }

    @Override
    protected void setToolbarTitle(TextView tv) {
        // The base title is set, then replaced.
        super.setToolbarTitle(tv);
        tv.setText(StringResUtil.getString(getActivity(), R.string.eightcharacters_bazi_xuetang));

    }

    @Override
    protected void initPager() {
        // The page count and titles come from the titles array; getItem maps each index to its
        // fragment.
        TitleFragmentAdapter adapter = new TitleFragmentAdapter(getSupportFragmentManager(), titles) {
            @Override
            public Fragment getItem(int i) {
                return XuetangFragment.getInstance(i);
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

}
