/*
 * Base for tabbed detail screens: a SlidingTabLayout over a ViewPager whose pages a subclass
 * supplies in initPager. onCreate first lets BaseActivity build the frame, whose createContentView
 * call binds viewPager and tabLayout. It then runs initPager and setupTabs in that order and may
 * show a one-time guide dialog. Page changes and share taps go to protected hooks, and sharing
 * posts the current page index on EventBus instead of calling shareContent.
 */
package oms.mmc.app.baziyunshi.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.velviria.fengshui.lib_base.utils.NameUtils;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.dialog.TipDialog;
import oms.mmc.app.baziyunshi.entity.SharedEvent;
import oms.mmc.app.baziyunshi.settings.BaziSettings;
import oms.mmc.app.baziyunshi.widget.tab.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDetailActivity extends BaseActivity {

  protected ViewPager viewPager;
  protected SlidingTabLayout tabLayout;

  /**
   * Called after initPager, so the pager handed to the tab strip already has its adapter; the page
   * listener is attached last.
   */
  protected void setupTabs() {
    tabLayout.setCustomTabView(R.layout.eightcharacters_bazi_tab_indicator, R.id.tv_tab_title);
    tabLayout.setSelectedIndicatorColors(
        getResources().getColor(R.color.fslp_base_tab_selected));
    tabLayout.setDistributeEvenly(true);
    tabLayout.setViewPager(viewPager);
    tabLayout.setOnPageChangeListener(new PageChangeListener());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // By now super.onCreate has bound viewPager and tabLayout through createContentView, so
    // initPager can use them.
    initPager();
    setupTabs();
    // shouldShowGuide defaults to true; showGuideDialog still shows the dialog only while the
    // stored guide flag is false.
    if (shouldShowGuide()) {
      showGuideDialog();
    }
  }

  protected abstract void initPager();

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    } else if (id == R.id.menu_share) {
      // Subscribers get the index of the page that was showing when share was tapped;
      // BaseActivity.shareContent is not called here.
      EventBus.getDefault().post(new SharedEvent(viewPager.getCurrentItem()));
      onShareRequested();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  public void showGuideDialog() {
    // The flag defaults to false and is shared by every detail screen under one key, so the
    // TipDialog appears on the first one opened and the flag is then stored as true.
    if (!(Boolean) NameUtils.get(this, BaziSettings.guideFlag, false)) {
      new TipDialog(this).show();
      NameUtils.put(this, BaziSettings.guideFlag, true);
    }
  }

  @Override
  protected View createContentView() {
    View root = getLayoutInflater().inflate(R.layout.eightcharacters_bazi_tab_vp_activity_base, null);
    bindDetailViews(root);
    return root;
  }

  private void bindDetailViews(View root) {
    tabLayout = root.findViewById(R.id.detail_ui_tabs);
    viewPager = root.findViewById(R.id.detail_ui_pager);
    // Hook for subclasses to find more views in the same root after the tab strip and pager are
    // bound.
    onDetailViewBound(root);
  }

  protected void onDetailViewBound(View root) {
  }

  protected boolean shouldShowGuide() {
    return true;
  }

  protected void onShareRequested() {
  }

  protected void onDetailPageSelected(int position) {
  }

  protected void onDetailPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {
  }

  protected void onDetailPageScrollStateChanged(int state) {
  }

  /**
   * Forwards each pager callback unchanged to its protected hook, so subclasses override hooks
   * instead of registering a listener.
   */
  private class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageSelected(int position) {
      onDetailPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      onDetailPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      onDetailPageScrollStateChanged(state);
    }
  }
}
