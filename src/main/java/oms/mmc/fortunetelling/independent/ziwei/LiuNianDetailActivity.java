/*
 * Shows the details of one year's chart as action-bar tabs linked to a ViewPager of YearFragment
 * pages, plus a screenshot share action. onCreate reads the year and person_id, builds the chart
 * info and yearly palace, then creates the adapter, pager and tabs in that order. The tab and page
 * count is the title array length minus two. getChart and buildYearPanels are public accessors for
 * the yearly palace and the interpretation lists. Selecting a tab moves the pager, and selecting a
 * page selects the matching tab.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.analysis.YearFragment;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiApplication;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.model.Palace;
import oms.mmc.fortunetelling.independent.ziwei.model.Star;
import oms.mmc.fortunetelling.independent.ziwei.model.YearlyPalace;
import oms.mmc.fortunetelling.independent.ziwei.model.ZiWeiChartManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoFactory;
import oms.mmc.fortunetelling.independent.ziwei.xmldata.TransformationReader;
import oms.mmc.fortunetelling.independent.ziwei.xmldata.XingdiReader;
import oms.mmc.util.DisplayUtils;

/**
 * 流年详解页面：ActionBar 标签与 ViewPager 联动。
 * <p>
 * 每个标签页对应一个 {@link YearFragment}。
 * 解读数据由 {@link XingdiReader}（2013 年）或 {@link TransformationReader}（2014 年）读取。
 */
public class LiuNianDetailActivity extends ZiWeiBaseActionBarActivity {

    private ChartInfo chartInfo;
    private YearlyPalace chart;
    private int year;
    public ViewPager viewPager;
    /** 标签标题数组（最后两项不作为标签） */
    String[] tabTitles;
    private DetailPagerAdapter pagerAdapter;
    /**
     * Volatile because it is set on the UI thread and cleared on the share worker thread.
     */
    private volatile boolean isSharing = false;

    /** 截屏分享：获取 DecorView 的可见区域快照并分享（防止重复触发） */
    private void shareScreenshot() {
        // A second tap while a share is in progress is ignored until the worker thread clears the
        // flag.
        if (isSharing) return;
        isSharing = true;
        getActivity();
        MediaPlayer mp = MediaPlayer.create(LiuNianDetailActivity.this, R.raw.ziwei_plug_share);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();
        getActivity();
        Toast.makeText(LiuNianDetailActivity.this, R.string.ziwei_plug_app_share_tips, Toast.LENGTH_SHORT).show();

        View decorView;
        Bitmap bmp;
        try {
            decorView = getWindow().getDecorView();
            // The window's drawing cache supplies a bitmap of the whole decor view, status bar
            // included.
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache();
            bmp = decorView.getDrawingCache();
        } catch (Exception e) {
            isSharing = false;
            e.printStackTrace();
            return;
        }
        if (decorView == null)
            return;
        if (bmp == null) {
            decorView.destroyDrawingCache();
            isSharing = false;
            return;
        }
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // The top of the visible frame is used as the status bar height and cropped off. For
        // example, a 1080x1920 decor view with top 72 gives a 1080x1848 image starting at y=72.
        int statusBarHeight = rect.top;
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        final Bitmap shot = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height - statusBarHeight);
        // The cache is released as soon as the cropped bitmap has been made from it.
        decorView.destroyDrawingCache();

        // Encoding (JPEG, quality 90) and sharing run off the UI thread, and isSharing is cleared
        // only after shareImage returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = getString(R.string.ziwei_plug_app_share_title);
                String content;
                if (((ZiWeiApplication) getApplication()).isGmVersion()) {
                    content = getString(R.string.ziwei_plug_app_mingpan_share_text, DisplayUtils.getShareLink(
                        getApplication()));
                } else {
                    content = getString(R.string.ziwei_plug_app_mingpan_share_text, DisplayUtils.getShareLink(
                        getApplication()));
                }

                DisplayUtils.shareImage(LiuNianDetailActivity.this, shot, Bitmap.CompressFormat.JPEG, 90, title, title,
                    content);
                isSharing = false;
            }
        }).start();
    }

    /**
     * 构建启动参数 Bundle。
     *
     * @param personId 联系人 ID
     * @param year     流年年份
     * @return 参数 Bundle
     */
    public static Bundle buildArgs(String personId, int year) {
        Bundle b = new Bundle();
        // onCreate reads these back under the same "person_id" and "year" keys.
        b.putString("person_id", personId);
        b.putInt("year", year);
        return b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ziwei_plug_activity_liunian_detail);
        // Must load before the adapter is built, because the adapter sizes its fragment list from
        // this array.
        tabTitles = getResources().getStringArray(R.array.ziwei_plug_liu_nian_xiang_pi);

        Bundle bundle = getIntent().getExtras();
        year = bundle.getInt("year");

        setActionBarTitle(getString(R.string.ziwei_plug_liunian_detail_title, year));

        String infoId = bundle.getString("person_id");
        getActivity();
        // The person is looked up by the id from the extras, and chart info is built from their
        // lunar date and gender.
        PersonInfo info = PersonInfoFactory.getPersonById(this, infoId);
        getActivity();
        ZiWeiChartManager manager = ZiWeiChartManager.getInstance(LiuNianDetailActivity.this);
        getActivity();
        chartInfo = manager.getChartInfo(this, info.getLunar(), info.getGender());
        getActivity();
        // The palace is computed eagerly; getChart and buildYearPanels rebuild it only if it is
        // null.
        chart = ZiWeiChartManager.getInstance(LiuNianDetailActivity.this).getYearlyPalace(chartInfo, year);
        // The adapter must exist before setupViewPager attaches it, and tabs are added after the
        // pager is ready.
        pagerAdapter = new DetailPagerAdapter(this, getSupportFragmentManager());
        setupViewPager();
        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.liunian_daily_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ziwei_plug_liunian_share) {
            shareScreenshot();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** 收集宫位中（排序后）索引在 0~13 之间的星曜索引 */
    private Integer[] collectPalaceIndexes(Palace palace) {
        List stars = palace.getStars();
        List sIndexs = new ArrayList();
        // The list is ordered by Star's own comparison. Only indexes 0 through 13 inclusive are
        // kept, so a star with index -1 or 14 is skipped.
        Collections.sort(stars);

        for (Object star1 : stars) {
            Star star = (Star) star1;
            int sIndex = star.getIndex();
            if (sIndex < 0 || sIndex > 13)
                continue;
            sIndexs.add(sIndex);
        }
        // Returns an empty array when no star qualifies, which buildYearPanels uses as its
        // fallback trigger.
        return (Integer[]) sIndexs.toArray(new Integer[] {});
    }

    /** 获取或懒加载流年盘数据 */
    public YearlyPalace getChart() {
        if (chart == null) {
            getActivity();
            chart = ZiWeiChartManager.getInstance(LiuNianDetailActivity.this).getYearlyPalace(chartInfo, year);
        }
        return chart;
    }

    /**
     * 读取流年命宫对应的解读列表。
     * <p>
     * 命宫内没有可用星曜时改用对宫（索引 +6）。
     * 2013 年使用 {@link XingdiReader}，2014 年使用 {@link TransformationReader}，其他年份返回 null。
     *
     * @return 解读列表数组
     */
    public List<XingdiReader.XingdiEntry>[] buildYearPanels() {
        if (chart == null) {
            getActivity();
            chart = ZiWeiChartManager.getInstance(LiuNianDetailActivity.this).getYearlyPalace(chartInfo, year);
        }
        // If the main palace has no qualifying stars, the palace six places away is used, wrapped
        // modulo 12. For example, index 9 becomes 15, which wraps to 3.
        int naYearIndex = chart.getMainPalaceIndex();
        Palace palace = chart.getPalace(naYearIndex);
        Integer[] sNums = collectPalaceIndexes(palace);
        boolean isInYunCheng = sNums.length <= 0;
        if (isInYunCheng) {
            naYearIndex += 6;
            naYearIndex = ZiWeiChartManager.mod(naYearIndex, 12);
            sNums = collectPalaceIndexes(chart.getPalace(naYearIndex));
        }
        List[] entries = null;
        // Year 2013 reads star lists with a flag for gender 1, and 2014 reads transformations with
        // the fallback flag. For any other year the result stays null.
        if (chart.getYear() == 2013) {
            XingdiReader reader = new XingdiReader(this);
            entries = reader.loadXingdiLists(chartInfo.getGender() == 1, sNums);
        } else if (chart.getYear() == 2014) {
            TransformationReader reader = new TransformationReader(this);
            entries = reader.getTransformations(isInYunCheng, sNums);
        }
        return entries;
    }

    /** 配置 ActionBar 标签 */
    public void setupTabs() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        ActionBar.TabListener tabListener = new DetailTabListener();

        // Stops two short of the array length, matching the adapter's page count, so tab i and
        // page i line up.
        for (int i = 0; i < tabTitles.length - 2; i++) {
            ActionBar.Tab tab = actionBar.newTab();
            tab.setText(tabTitles[i]);
            tab.setTabListener(tabListener);
            actionBar.addTab(tab);
        }
    }

    /** 配置 ViewPager：设置适配器和页面变更监听器 */
    public void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_layout);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pagerAdapter);
    }

    /**
     * ViewPager 适配器：每个标签页创建一个 {@link YearFragment}。
     * <p>
     * 页面滑动时通知对应 Fragment，页面选中时联动 ActionBar 标签。
     */
    private class DetailPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        AppCompatActivity activity;
        private List<YearFragment> fragments;

        /**
         * One fragment is created up front for each tab, with its position as the argument.
         */
        public DetailPagerAdapter(AppCompatActivity activity, FragmentManager fm) {
            super(fm);
            LayoutInflater.from(activity);
            this.activity = activity;
            fragments = new ArrayList();
            for (int i = 0; i < tabTitles.length - 2; i++) {
                fragments.add(YearFragment.newInstance(i));
            }
        }

        @Override
        public YearFragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may hand back a fragment it restored instead of the one in the
            // list. Storing it keeps getItem and onPageScrolled pointing at the live instance.
            YearFragment fragment = (YearFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length - 2;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the fragment at the left-hand position of the scroll is notified, and only
            // while it is attached.
            final YearFragment fragment = getItem(position);
            if (fragment != null && fragment.isAdded()) {
                fragment.onPagerScrolled(position);
            }
        }

        @Override
        public void onPageSelected(int position) {
            final ActionBar actionBar = activity.getSupportActionBar();
            // Moving the pager selects the matching tab. Selecting an already selected tab only
            // reaches the empty onTabReselected, so this does not loop.
            actionBar.selectTab(actionBar.getTabAt(position));
        }
    }

    /** ActionBar 标签切换监听器：联动 ViewPager 滑动到对应页 */
    class DetailTabListener implements ActionBar.TabListener {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // The tab position maps directly to the page index, since tabs and pages are built
            // from the same trimmed title range.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    }
}
