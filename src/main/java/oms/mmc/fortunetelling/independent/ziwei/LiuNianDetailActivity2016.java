/*
 * Shows one person's yearly fortune for a chosen year as action-bar tabs bound to a ViewPager of
 * fragment pages, with a menu action that shares a cropped screenshot. onCreate sets full-screen
 * window flags, reads the person id and year from the intent extras, and builds the chart data
 * through ZiWeiChartManager. It then wires the adapter, the pager and the tabs, and finally starts
 * a FloatButtonTask. Tab and page selection keep each other in step. getPageList returns the star
 * analysis for one page: it takes the opposite palace when the page's palace holds no star in the
 * accepted index range, and loads fresh data on each call.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.analysis.LiuNianFragment2016;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiApplication;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.model.Palace;
import oms.mmc.fortunetelling.independent.ziwei.model.Star;
import oms.mmc.fortunetelling.independent.ziwei.model.YearlyPalace;
import oms.mmc.fortunetelling.independent.ziwei.model.ZiWeiChartManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoFactory;
import oms.mmc.fortunetelling.independent.ziwei.view.FloatButtonTask;
import oms.mmc.fortunetelling.independent.ziwei.xmldata.LiunianStarReader;
import oms.mmc.util.DisplayUtils;

/**
 * 2016流年
 *
 */
public class LiuNianDetailActivity2016 extends ZiWeiBaseActionBarActivity {

    public ViewPager viewPager;
    private LiuNianPagerAdapter2016 pagerAdapter;
    /**
     * Loaded in onCreate from the person_id extra; used to build the chart and handed to
     * FloatButtonTask.
     */
    public PersonInfo personRecord;
    private int year;

    /**
     * APP逻辑参数
     */
    String[] titles; // 流年标题文字
    private ChartInfo chartInfo; //底层星曜
    private YearlyPalace chart; //流年星曜(整理后的)

    /**
     * 截图分享参数
     *
     */
    private volatile boolean sharing = false;
    /**
     * 截屏
     */
    private void shareScreenshot() {
        // A tap during a running share returns at once, before any sound or toast.
        if (sharing) return;
        sharing = true;
        MediaPlayer mp = MediaPlayer.create(getActivity(),
                R.raw.ziwei_plug_share);
        // Releases each tap's player when its sound completes.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();
        Toast.makeText(getActivity(),
                R.string.ziwei_plug_app_share_tips,
                Toast.LENGTH_SHORT).show();

        // The capture and crop run on the UI thread; the share-link lookup and share run on a
        // separate thread, so the tap handler returns right away.
        Bitmap bitmap = null;
        View view = null;
        try {
            view = getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
        } catch (Exception e) {
            sharing = false;
            e.printStackTrace();
            return;
        }
        if (bitmap == null) {
            view.destroyDrawingCache();
            sharing = false;
            return;
        }
        // The top of the visible frame is used as the status bar height. For example, a
        // 2000-pixel-tall view with a 60-pixel top gives a 1940-pixel-tall shot taken from y = 60
        // down.
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        final Bitmap shot = Bitmap.createBitmap(bitmap, 0, statusBarHeight, view.getWidth(),
                view.getHeight() - statusBarHeight);
        // The crop was copied out above, so the cache can be dropped now.
        view.destroyDrawingCache();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title = getString(R.string.ziwei_plug_app_share_title);
                String content = null;
                if (((ZiWeiApplication) getApplication()).useAlternateShareLink()) {
                    content = getString(R.string.ziwei_plug_app_mingpan_share_text,
                            DisplayUtils.getShareLink(getApplication()));
                } else {
                    content = getString(R.string.ziwei_plug_app_mingpan_share_text,
                            DisplayUtils.getShareLink(getApplication()));
                }
                // Sends the shot as JPEG at quality 90. The title is used for both title
                // arguments, and the content text includes the share link.
                DisplayUtils.shareImage(getActivity(),
                        shot, Bitmap.CompressFormat.JPEG,
                        90, title, title, content);
                // Cleared only after sharing returns, so the next tap can share again.
                sharing = false;
            }
        }).start();
    }

    /**
     * Produces the "person_id" and "year" keys that onCreate reads back from the intent extras.
     */
    public static Bundle newArguments(String id, int year) {
        Bundle bundle = new Bundle();
        bundle.putString("person_id", id);
        bundle.putInt("year", year);
        return bundle;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is an assignment, not an OR. The window's flag word becomes exactly
        // FLAG_LAYOUT_IN_SCREEN | FLAG_FULLSCREEN, and it is set before setContentView.
        getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        setContentView(R.layout.ziwei_plug_activity_liunian_detail);
        titles = getResources().getStringArray(R.array.ziwei_plug_liu_nian_xiang_pi);

        // The extras bundle must exist. An absent year reads as 0 through Bundle.getInt.
        Bundle bundle = getIntent().getExtras();
        year = bundle.getInt("year");
        setActionBarTitle(getString(R.string.ziwei_plug_liunian_detail_title, year));
        String id = bundle.getString("person_id");
        personRecord = PersonInfoFactory.getPersonById(getActivity(), id);
        //从底层得到的星曜
        chartInfo = ZiWeiChartManager.getInstance(getActivity()).getChartInfo(
                getActivity(), personRecord.getLunar(), personRecord.getGender());
        // Yearly chart derived from the person's chart data and the requested year; getChart and
        // getPageList rebuild it only if it is null.
        chart = ZiWeiChartManager.getInstance(getActivity()).getYearlyPalace(
                chartInfo, year);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Created after titles is loaded, because the adapter's page count and fragments depend on
        // titles.length.
        pagerAdapter = new LiuNianPagerAdapter2016(this, fragmentManager);
        // The pager comes before the tabs because adding the first tab selects it, and TabListener
        // then uses viewPager.
        initViewPager();
        initTabs();
        //显示浮层
        new FloatButtonTask(personRecord, getActivity()).execute("17_liunian");

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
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

    /**
     * 流年星曜参数转换
     */
    public Integer[] getPalaceIndices(Palace palace) {
        // Sorts the star list from getStars() in place by Star's natural order and keeps indices 0
        // to 13 in that order. For example, sorted indices 2, 14, 13 give [2, 13]. A palace with
        // nothing in range gives an empty array.
        List<Star> listyearstars = palace.getStars();
        List<Integer> listindexall = new ArrayList<Integer>();
        Collections.sort(listyearstars);
        Iterator<Star> iterator = listyearstars.iterator();
        while (iterator.hasNext()) {
            Star next = iterator.next();
            int temp = next.getIndex();
            if (temp >= 0 && temp <= 13) {
                listindexall.add(temp);
            }
        }
        return listindexall.toArray(new Integer[0]);
    }


    /**
     * Returns the cached chart, rebuilding it from chartInfo and year only when it is null.
     */
    public YearlyPalace getChart() {
        if (chart == null) {
            chart = ZiWeiChartManager.getInstance(getActivity())
                    .getYearlyPalace(chartInfo, year);
        }
        return chart;
    }

    /***
     * 得到星曜解析内容
     */
    public List<LiunianStarReader.StarInfo> getPageList(int page) {
        if (chart == null) {
            chart = ZiWeiChartManager.getInstance(getActivity())
                    .getYearlyPalace(chartInfo, year);
        }
        // The palace comes from LiuNianFragment2016.getPalaceIndex, which is given the chart and
        // the page number, so the page number decides which palace is read.
        int palaceIndex = LiuNianFragment2016.getPalaceIndex(chart, page);

        Palace palace = chart.getPalace(palaceIndex);
        String logMessage = "2016LiuNian pos:" + page + "   宫名：" + palace.getName() + "size:" + palace.getStars().size();
        Integer[] yearstars = getPalaceIndices(palace);
        // No star in 0 to 13, so the palace six places round is used instead.
        if (yearstars.length <= 0) {
            // 本宫无星曜时取对宫
            palaceIndex += 6;
            // For example, index 8 becomes 8 + 6 = 14, which is then reduced by
            // ZiWeiChartManager.mod with modulus 12.
            palaceIndex = ZiWeiChartManager.mod(palaceIndex, 12);
            palace = chart.getPalace(palaceIndex);
            yearstars = getPalaceIndices(palace);
        }
        // Nothing is cached here. Each call creates a new reader and loads the list for this page
        // and these star indices.
        return new LiunianStarReader(this).loadLiunianStars(page, yearstars);
    }

    @SuppressWarnings("deprecation")
    public void initTabs() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        getResources();
        TabListener tabListener = new TabListener();
        // Adds one tab per page. The final two titles are left without a tab, which matches
        // getCount.
        for (int i = 0; i < titles.length - 2; i++) {
            ActionBar.Tab tab = actionBar.newTab();
            tab.setText(titles[i]);
            tab.setTabListener(tabListener);
            actionBar.addTab(tab);
        }
    }

    public void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_layout);
        viewPager.setAdapter(pagerAdapter);
        // The adapter also handles page events, so swipes load pages and select the matching tab.
        viewPager.setOnPageChangeListener(pagerAdapter);
    }


    public class LiuNianPagerAdapter2016 extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        AppCompatActivity activity;
        /**
         * One fragment per position, made up front. An entry is swapped for whichever instance the
         * FragmentManager attaches.
         */
        private List<LiuNianFragment2016> fragments;

        public LiuNianPagerAdapter2016(AppCompatActivity activity, FragmentManager fm) {
            super(fm);
            LayoutInflater.from(activity);
            this.activity = activity;
            fragments = new ArrayList<LiuNianFragment2016>();
            for (int i = 0; i < titles.length - 2; i++) {
                fragments.add(LiuNianFragment2016.newInstance(i));
            }
        }

        @Override
        public LiuNianFragment2016 getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LiuNianFragment2016 fragment = (LiuNianFragment2016) super.instantiateItem(container, position);
            // The instance returned can be a fragment the FragmentManager already holds rather
            // than the one from getItem. Storing it keeps later getItem and onPageScrolled calls
            // on the attached fragment.
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length - 2;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called on every scroll step, so loadPage may run repeatedly for the page at
            // position. A fragment not yet added is skipped.
            LiuNianFragment2016 fragment = getItem(position);
            if (fragment != null && fragment.isAdded()) {
                fragment.loadPage(position);
            }
        }

        @Override
        public void onPageSelected(int position) {
            ActionBar actionBar = activity.getSupportActionBar();
            // Syncs the tab bar to the swiped page. The onTabSelected that follows sets the pager
            // to the page it already shows.
            actionBar.selectTab(actionBar.getTabAt(position));
        }
    }

    class TabListener implements ActionBar.TabListener {
        // Called when the action bar has entered a tab
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Tab positions map one to one onto pages, because both use the titles.length - 2
            // count.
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
