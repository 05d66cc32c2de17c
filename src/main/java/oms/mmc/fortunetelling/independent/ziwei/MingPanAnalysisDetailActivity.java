/*
 * Shows a person's chart analysis as a swipeable set of pages, one per action-bar tab, and keeps
 * tabs and pages in step in both directions. onCreate loads the person and chart from the
 * "personid" extra, builds the pager, then adds one tab and usually one page per configured
 * position. Fragments are kept in a static map keyed by page index, which refreshPage,
 * releaseFragments and onBackPressed clear so that the next notifyDataSetChanged rebuilds every
 * page. Payment results and rating checks trigger that refresh, and the share menu item captures
 * the screen and shares it from a separate thread.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.analysis.DaShiAnalysisFragment;
import oms.mmc.fortunetelling.independent.ziwei.analysis.GuideDialogFragment;
import oms.mmc.fortunetelling.independent.ziwei.analysis.MingPanAnalysisFragment;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiApplication;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.model.ZiWeiChartManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.BasePayProvider;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoFactory;
import oms.mmc.fortunetelling.independent.ziwei.util2.AppStateUtil;
import oms.mmc.fortunetelling.independent.ziwei.view.FloatButtonTask;
import oms.mmc.fortunetelling.independent.ziwei.view.RatingDialog;
import oms.mmc.util.DisplayUtils;
import com.velviria.ziweibazicommon.contact.ContactRecordSync;

public class MingPanAnalysisDetailActivity extends ZiWeiBaseActionBarActivity implements BasePayProvider.PayStateListener {

    /**
     * Holds 0 through 12 in order, so indexOfPosition maps every value to itself.
     */
    static final int[] positionOrder = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them;
     * keys are page indexes as strings, e.g. "3".
     */
    private static Map<String, Fragment> fragmentCache = new HashMap<>();
    private String personId;
    public ViewPager viewPager;
    private ZiWeiPagerAdapter pagerAdapter;
    public String[] resultTitles;
    private PersonInfo person;
    private ChartInfo analysis;
    private BasePayProvider payHelper;
    /**
     * Page index on which onResume checks for a pending rating result.
     */
    private int homePosition = 1;
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Future<?> pendingTask;
    public List<String[]> tipsList = new ArrayList<String[]>();
    private List<String[]> contentList = new ArrayList<String[]>();
    /**
     * Volatile because the share thread clears it while the UI thread reads it to block a second
     * share.
     */
    private volatile boolean shareInProgress = false;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the same key that onSaveInstanceState writes.
        personId = savedInstanceState.getString("mPersonId");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString("mPersonId", personId);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the id before super.onCreate so that anything it triggers already sees the
        // saved value.
        if (savedInstanceState != null) {
            personId = savedInstanceState.getString("mPersonId");
        }
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getExtras();
        boolean isByTimes = data.getBoolean("isflg");
        if (isByTimes) {
            // The "isflg" extra, set by createArguments, switches the window to full screen.
            getWindow().getAttributes().flags = (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        int pos = data.getInt("position");
        setContentView(R.layout.ziwei_plug_activity_liunian_detail);

        // The adapter is built before the view pager exists; initViewPager attaches it later.
        PersonInfo person = getPerson();
        pagerAdapter = new ZiWeiPagerAdapter(this, person, getSupportFragmentManager());
        resultTitles = getResources().getStringArray(R.array.ziwei_plug_result_title);
        initPayHelper(savedInstanceState);

        loadPersonData();
        // loadPersonData has already called finish() when no person matches the id, so the rest of
        // setup is skipped.
        if (this.person == null) {
            return;
        }

        // Must run before setupTabs, which reads viewPager.getId() to build page tags.
        initViewPager();

        loadTips();

        setupTabs();

        showSetupDialog();
        setActionBarTitle(getString(R.string.ziwei_plug_top_title, this.person.getName()));

        // Runs after setupTabs so the requested page already exists; because of the identity
        // order, "position" is used directly as the page index.
        viewPager.setCurrentItem(indexOfPosition(pos));

        new FloatButtonTask(this.person, getActivity()).execute("mingpan_hunyin");

        if (data.getBoolean("show_pay_dialog", false)) {
            showPayDialog();
        }
    }


    private void loadPersonData() {
        // Stores the intent's id in the field too, so getPerson, showPayDialog and the saved state
        // use the same id.
        String personId = this.personId = getIntent().getExtras().getString("personid");
        this.person = PersonInfoFactory.getPersonById(this, personId);

        if (person == null) {
            finish();
            return;
        }

        // The chart is computed from the person's lunar date and gender, and is replaced on every
        // reload.
        analysis = ZiWeiChartManager.getInstance(getActivity()).getChartInfo(getActivity(), person.getLunar(), person.getGender());
    }

    private void initPayHelper(Bundle savedInstanceState) {
        // The provider is looked up by the key "ziwei_pay_version_helper" and cast, so the
        // registered object must extend BasePayProvider.
        payHelper = (BasePayProvider) getVersionHelper().getVersion(getActivity(), "ziwei_pay_version_helper");
        payHelper.restoreState(savedInstanceState);
        payHelper.setListener(new BasePayProvider.PayStateListener() {
            @Override
            public void onResult(String pid) {
                // After a successful payment, contact records are reloaded first; only then are
                // the person and chart reloaded and the pages rebuilt, so they reflect the new
                // state.
                ContactRecordSync.loadRecords((list) -> {
                    loadPersonData();
                    refreshPage();
                    return null;
                });
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRetry() {
            }
        });
    }

    /**
     * Both lists get five arrays in the same order, and index 4 is the dashi entry that getTips(4)
     * and getContent(4) return.
     */
    private void loadTips() {
        Resources resources = getResources();
        tipsList.add(resources.getStringArray(R.array.ziwei_pay_tips_hunyin));
        tipsList.add(resources.getStringArray(R.array.ziwei_pay_tips_shiyue));
        tipsList.add(resources.getStringArray(R.array.ziwei_pay_tips_caiyun));
        tipsList.add(resources.getStringArray(R.array.ziwei_pay_tips_jiankang));
        tipsList.add(resources.getStringArray(R.array.ziwei_pay_tip_dashi));

        contentList.add(resources.getStringArray(R.array.ziwei_pay_content_hunyin));
        contentList.add(resources.getStringArray(R.array.ziwei_pay_content_shiyue));
        contentList.add(resources.getStringArray(R.array.ziwei_pay_content_caiyun));
        contentList.add(resources.getStringArray(R.array.ziwei_pay_content_jiankang));
        contentList.add(resources.getStringArray(R.array.ziwei_pay_content_dashi));
    }

    private void setupTabs() {
        final ActionBar actionBar = getSupportActionBar();
        // Tab navigation mode must be set before any tab is added.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        Resources resources = getResources();

        int[] positions = resources.getIntArray(R.array.ziwei_plug_mingpan_menu_gong_position);
        String[] analysisTabs = resources.getStringArray(R.array.ziwei_plug_mingpan_menu_analysis);
        ActionBarTabListener listener = new ActionBarTabListener();
        ActionBar.Tab tab;
        // Tab i and page i match while every position is below 12; position 13 adds a tab without
        // a page, and 12 adds a page only when the cache has no "12" entry.
        for (int i = 0; i < positions.length; i++) {
            int index = indexOfPosition(i);
            int pos = positions[index];
            tab = actionBar.newTab();
            tab.setText(analysisTabs[index]);
            tab.setTabListener(listener);
            actionBar.addTab(tab);
            Bundle bundle = null;

            if (pos != 12 && pos != 13) {
                // Every position other than 12 and 13 opens a MingPanAnalysisFragment for that
                // position with an empty third argument.
                bundle = MingPanAnalysisFragment.newArguments(personId, pos, "");
                pagerAdapter.addPage(MingPanAnalysisFragment.class, bundle, makeTabTag(viewPager.getId(), i));
            } else {
                if (pos == 12 && fragmentCache.get(String.valueOf(12)) == null) {
                    bundle = DaShiAnalysisFragment.createArguments(personId, "", true);
                    pagerAdapter.addPage(DaShiAnalysisFragment.class, bundle, makeTabTag(viewPager.getId(), i));
                }
            }
        }
    }

    /**
     * Builds the extras that onCreate reads: "personid", "position" and "isflg".
     */
    public static Bundle createArguments(int pos, String personId, boolean isByTimes) {
        Bundle bundle = new Bundle();
        bundle.putString("personid", personId);
        bundle.putInt("position", pos);
        bundle.putBoolean("isflg", isByTimes);
        return bundle;
    }

    /**
     * 获取位置顺序
     */
    static int indexOfPosition(int position) {
        // Linear search of positionOrder; since it is 0..12 in order, indexOfPosition(5) returns
        // 5, and a value not found, such as 20, is returned unchanged.
        for (int i = 0; i < positionOrder.length; i++) {
            if (positionOrder[i] == position) {
                return i;
            }
        }
        return position;
    }

    public String[] getContent(int pos) {
        // Only 0 to 4 are valid because contentList holds five arrays; pos 4 and
        // indexOfPosition(4) both give the dashi entry.
        return pos == 4 ? contentList.get(4) : contentList.get(indexOfPosition(pos));
    }

    public String[] getTips(int pos) {
        return pos == 4 ? tipsList.get(4) : tipsList.get(indexOfPosition(pos));
    }

    public PersonInfo getPerson() {
        // Lazy lookup; loadPersonData overwrites the field whenever it runs.
        if (person == null) {
            person = PersonInfoFactory.getPersonById(getActivity(), personId);
        }
        return person;
    }

    public String[] getResultTitle(int position) {
        if (resultTitles == null) {
            resultTitles = getResources().getStringArray(R.array.ziwei_plug_result_title);
        }
        // Each title resource packs several parts separated by '#', e.g. "A#B" gives {"A", "B"}.
        return resultTitles[position].split("#");
    }

    public void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_layout);
        viewPager.setAdapter(pagerAdapter);
        // The adapter also acts as the page listener so swipes can select the matching tab.
        viewPager.setOnPageChangeListener(pagerAdapter);

    }

    public void refreshPage() {
        // The adapter only calls notifyDataSetChanged here; the person argument is not stored.
        pagerAdapter.refreshPerson(getPerson());
        getAnalysis();
        // Clearing the cache before notifying matters: getItemPosition returns POSITION_NONE, so
        // every page is rebuilt, and getItem then creates fresh fragments instead of returning the
        // old ones.
        fragmentCache.clear();
        pagerAdapter.notifyDataSetChanged();
        requestAds(false);
    }

    public void showPayDialog() {
        // Looks the person up again by id instead of using the cached field.
        PersonInfo person = PersonInfoFactory.getPersonById(getActivity(), personId);
        payHelper.showMultiPayDialog(getActivity(), person);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null) {
            return super.onOptionsItemSelected(item);
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.ziwei_plug_liunian_share) {
            shareScreenshot();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once "hunyin_ganqing" is unlocked, no rating result is checked.
        if (getPerson().isUnlocked("hunyin_ganqing")) {
            return;
        }

        if(!AppStateUtil.isRated(getActivity())){
            // The rating result is only handled when the home page is showing and a rating request
            // is pending.
            if (viewPager.getCurrentItem() != homePosition) {
                return;
            }
            if (!AppStateUtil.isRatePending(getActivity())) {
                return;
            }

            AppStateUtil.checkRateResult(getActivity());
            // A successful rating rebuilds the pages; a failed one clears the pending flag, so the
            // check is not repeated on later resumes.
            if (AppStateUtil.isRateSuccess(this)) {
                Toast.makeText(this, R.string.ziwei_plug_pingjia_sucess, Toast.LENGTH_SHORT).show();
                refreshPage();
            } else {
                AppStateUtil.setRatePending(getActivity(), false);
                Toast.makeText(this, R.string.ziwei_plug_pingjia_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResult(String pid) {
        refreshPage();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onRetry() {
    }

    private void shareScreenshot() {
        // Ignores repeated taps until the share thread, or a failed capture, clears the flag.
        if (shareInProgress) {
            return;
        }
        shareInProgress = true;

        MediaPlayer mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.ziwei_plug_share);
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player frees itself when the sound finishes playing.
                mp.release();
            }
        });
        mMediaPlayer.start();
        Toast.makeText(getActivity(), R.string.ziwei_plug_app_share_tips, Toast.LENGTH_SHORT).show();

        // Capture and cropping run on the calling thread. Text building and sharing run on a
        // separate thread.
        Bitmap bmp;
        View view;
        try {
            view = getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            bmp = view.getDrawingCache();
            if(view==null){
                shareInProgress = false;
                return;
            }
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The top of the visible frame is the status bar height, which is cut off the capture.
            int statusBarHeight = frame.top;

            int width = view.getWidth();
            int height = view.getHeight();

            // E.g. a 1920-pixel-tall view with frame.top 72 gives a 1848-row bitmap taken from y =
            // 72 down.
            bmp = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height - statusBarHeight);

            view.destroyDrawingCache();
        } catch (Exception e) {
            // Any capture failure resets the flag so sharing can be tried again.
            shareInProgress = false;
            e.printStackTrace();
            return;
        }
        final Bitmap shot = bmp;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String title = getString(R.string.ziwei_plug_app_share_title);
                    String text;
                    boolean isAppointmentPay = ((ZiWeiApplication) getApplication()).useAlternateShareLink();
                    if (isAppointmentPay) {
                        text = getString(R.string.ziwei_plug_app_mingpan_share_text, DisplayUtils.getShareLink(getApplication()));
                    } else {
                        text = getString(R.string.ziwei_plug_app_mingpan_share_text, DisplayUtils.getShareLink(getApplication()));
                    }

                    // Shares the cropped screen as a JPEG at quality 90, with the same string used
                    // as both title arguments.
                    DisplayUtils.shareImage(MingPanAnalysisDetailActivity.this, shot, Bitmap.CompressFormat.JPEG, 90, title, title, text);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached after success or a caught exception, so the share button is unblocked
                // either way.
                shareInProgress = false;
            }
        }).start();
    }

    public void releaseFragments() {
        // Dismisses the adapter's loading dialog if one is set, then empties the static cache so a
        // new instance starts with no fragments.
        pagerAdapter.dismissLoading();
        if (!fragmentCache.isEmpty()) {
            fragmentCache.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseFragments();
        payHelper.onDestroy();
        // Cancels with interrupt, but only the most recently submitted task.
        if (pendingTask != null)
            pendingTask.cancel(true);
        // Records the exit only for a real person, not an example chart.
        if(person != null && !person.isExample()){
            AppStateUtil.recordExit(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the static cache after leaving, so no fragments remain for the next instance.
        fragmentCache.clear();
    }

    public void runInBackground(final Runnable runnable) {
        // The single-thread executor runs tasks one at a time in the order submitted; pendingTask
        // only keeps the latest one.
        pendingTask = executor.submit(runnable);
    }

    public ChartInfo getAnalysis() {
        if (analysis == null) {
            // Lazy; reuses the chart that loadPersonData built unless it is still null.
            analysis = ZiWeiChartManager.getInstance(getActivity()).getChartInfo(getActivity(), getPerson().getLunar(), getPerson().getGender());
        }
        return analysis;
    }

    private static String makeTabTag(int viewPagerId, long id) {
        // Matches the tag format FragmentPagerAdapter uses for its fragments, e.g.
        // "android:switcher:2131:0"; PageInfo does not keep it.
        return "android:switcher:" + viewPagerId + ":" + id;
    }

    private void showSetupDialog() {
        // The "mingpan_analysis_setup2.0.6" key lets GuideDialogFragment decide whether the guide
        // has already been shown.
        GuideDialogFragment.showOnce(getActivity(), getSupportFragmentManager(), "mingpan_analysis_setup2.0.6", GuideDialogFragment.groupTwo, false);
    }

    class ActionBarTabListener implements ActionBar.TabListener {

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

            int pos = tab.getPosition();
            String msg = "onTabSelected pos:" + pos;
            // Tab index is used directly as the page index; selecting the current page again has
            // no effect, which ends the loop with onPageSelected.
            viewPager.setCurrentItem(pos);

            // Before the app has been rated, this records whether the first tab or another tab was
            // opened.
            if(AppStateUtil.isRated(MingPanAnalysisDetailActivity.this.getActivity())){
                return;
            }

            if (pos == 0) {
                AppStateUtil.setFirstTabSelected(MingPanAnalysisDetailActivity.this.getActivity(), true);
            } else {
                AppStateUtil.setOtherTabSelected(MingPanAnalysisDetailActivity.this.getActivity(), true);
            }
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        }
    }

    class ZiWeiPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        /**
         * Page order follows addPage calls, which setupTabs makes in tab order.
         */
        ArrayList<PageInfo> pages = new ArrayList<>();
        private AppCompatActivity activity;

        final class PageInfo {
            private final Class<?> pageClass;
            private final Bundle pageArgs;

            /**
             * Only the class and arguments are kept; the tag is not stored.
             */
            public PageInfo(Class<?> pageClass, Bundle pageArgs, String tag) {
                this.pageClass = pageClass;
                this.pageArgs = pageArgs;
            }

        }

        public ZiWeiPagerAdapter(AppCompatActivity activity, PersonInfo person, FragmentManager fm) {
            super(fm);
            this.activity = activity;
        }

        public void addPage(Class<?> pageClass, Bundle pageArgs, String tag) {
            PageInfo info = new PageInfo(pageClass, pageArgs, tag);
            pages.add(info);
            // Each addition notifies the pager at once, so the page count grows tab by tab while
            // setupTabs runs.
            notifyDataSetChanged();
        }

        private RatingDialog loadingDialog;

        public void dismissLoading() {
            // Clears the reference after dismissing, so repeated calls do nothing.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        public void refreshPerson(PersonInfo person) {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int pos) {
            // Returns the cached fragment for this index if one exists; otherwise creates it from
            // the stored class and arguments and caches it.
            Fragment fragment = fragmentCache.get(String.valueOf(pos));
            String msg = "pos:" + pos;
            if (fragment == null) {
                PageInfo info = pages.get(pos);
                fragment = Fragment.instantiate(activity, info.pageClass.getName(), info.pageArgs);
                fragmentCache.put(String.valueOf(pos), fragment);
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            // The fragment manager may return an existing fragment instead of calling getItem, so
            // the cache is updated with the one actually shown.
            Fragment fragment = (Fragment) super.instantiateItem(container, pos);
            fragmentCache.put(String.valueOf(pos), fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager that every page is stale, so notifyDataSetChanged rebuilds all
            // pages.
            return POSITION_NONE;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Runs on every scroll frame and tells the fragment at the leftmost visible index its
            // page index.
            refreshFragment(position);
        }

        private void refreshFragment(int pos) {
            Fragment fragment = getItem(pos);
            // Only fragments attached to the activity are updated; each of the two fragment types
            // takes its index through its own method.
            if (fragment != null && fragment instanceof MingPanAnalysisFragment && fragment.isAdded()) {
                MingPanAnalysisFragment mingPanFragment = (MingPanAnalysisFragment) fragment;
                mingPanFragment.setMenuPosition(pos);
            } else if (fragment != null && fragment instanceof DaShiAnalysisFragment && fragment.isAdded()) {
                DaShiAnalysisFragment dashiFragment = (DaShiAnalysisFragment) fragment;
                dashiFragment.updatePageIndex(pos);
            }
        }

        @Override
        public void onPageSelected(int pos) {
            final ActionBar bar = activity.getSupportActionBar();
            // Keeps the action bar in step with swipes, which calls onTabSelected in turn.
            ActionBar.Tab tab = bar.getTabAt(pos);
            bar.selectTab(tab);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
