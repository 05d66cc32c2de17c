/*
 * Shows one person's chart for a chosen year and lets the user step between years, share a
 * snapshot of the chart, and open that year's detail page once the year is unlocked. onCreate
 * reads the year from the intent extras, loads the current person and builds their chart info.
 * initViews then wires a ChartRenderer into the MingPanView, and refreshYear recomputes the yearly
 * palace and updates the buttons and label. The pendingRefresh flag is set by the fortune button,
 * by the this-year and next-year menu items, or by an "isGoDetail" extra. It makes the next
 * updateYearLabel call open a detail page chosen by year or, when the year is locked, show a hint
 * or the pay dialog. A successful payment reloads contact records and then opens the detail page
 * for the current year.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.velviria.fengshui.lib_base.helper.YearControlHelper;
import com.velviria.ziweibazicommon.contact.ContactRecordSync;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiApplication;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.model.YearlyPalace;
import oms.mmc.fortunetelling.independent.ziwei.model.ZiWeiChartManager;
import oms.mmc.fortunetelling.independent.ziwei.manager.ZiWeiUserManager;
import oms.mmc.fortunetelling.independent.ziwei.palace.ChartControl.ControlListener;
import oms.mmc.fortunetelling.independent.ziwei.palace.ChartRenderer;
import oms.mmc.fortunetelling.independent.ziwei.pay.PayCallback;
import oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.ziwei.pay.ZiweiPayManager;
import oms.mmc.fortunetelling.independent.ziwei.pay.dialog.YearPayDialog;
import oms.mmc.fortunetelling.independent.ziwei.util2.TransitionHelper;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.util.DisplayUtils;
import oms.mmc.widget.NewController;

/**
 * 流年命盘页面：展示某年的紫薇斗数流年盘面。
 * <p>
 * 支持年份切换、分享以及进入流年详情。
 */
public class LiuNianActivity extends ZiWeiBaseActionBarActivity implements View.OnClickListener, PayCallback {

    private ZiWeiPersonWrap person;
    private ChartInfo chartInfo;
    private View containerLayout;
    private View buttonLayout;
    private MingPanView mingPanView;
    private View preYearFly;
    private View preYearBtn;
    private View nextYearBtn;
    private Button yunchengYearBtn;
    /**
     * Created in initFromIntent. setupUnlockDialog registers this activity as its callback, so
     * payment results arrive in onSuccess and onFailure.
     */
    private ZiweiPayManager payController;
    private ZiWeiApplication application;
    /** 当前展示的流年年份 */
    private int year;
    private ChartRenderer chartRenderer;
    private TransitionHelper transitionHelper;
    /**
     * Built once in setupUnlockDialog and reused; showUnlockDialog sets the selected year again
     * before each show.
     */
    YearPayDialog unlockDialog;
    /** 标记刷新后是否跳转详情页（未解锁时提示或弹出解锁） */
    boolean pendingRefresh = false;
    /** 顶部导航栏控制监听器：控制 ActionBar 和自定义按钮的显隐切换 */
    private ControlListener controlListener = new ControlListener() {
        @Override
        public void onStateChanged(int flag) {
            ActionBar actionBar = getSupportActionBar();
            // Flag -1 works as a toggle: it shows the bar and button row when the bar is hidden
            // and hides both when the bar is visible. Every other flag value hides them.
            if (flag == -1 && !actionBar.isShowing()) {
                transitionHelper.reset();
                transitionHelper.showView(buttonLayout);
                actionBar.show();
            } else {
                transitionHelper.hideView(buttonLayout);
                actionBar.hide();
            }
        }
    };

    /**
     * 构建启动参数 Bundle。
     *
     * @param personId 联系人 ID
     * @param year     流年年份
     * @return 参数 Bundle
     */
    public static Bundle buildYearArgs(String personId, int year) {
        Bundle bundle = new Bundle();
        // initFromIntent reads the year back under the same "key_to_liunina_year" key.
        bundle.putString("person_id", personId);
        bundle.putInt("key_to_liunina_year", year);
        return bundle;
    }

    /**
     * 构建标记是否跳转详情的参数 Bundle。
     *
     * @param goDetail 是否跳转详情页
     * @return 参数 Bundle
     */
    public static Bundle buildDetailArgs(boolean goDetail) {
        Bundle b = new Bundle();
        // onCreate reads this with getBooleanExtra and a default of false, so an intent without it
        // never starts the detail flow.
        b.putBoolean("isGoDetail", goDetail);
        return b;
    }

    /** 启动 2015 版流年详情页 */
    private void openDetail2015(int year) {
        // The detail page gets the contact id of the person loaded in initFromIntent, not a value
        // passed into this method.
        Bundle pBundle = LiuNianDetailActivity2015.newArguments(person.getContactId(), year);
        Intent targetIntent = new Intent(this, LiuNianDetailActivity2015.class);
        targetIntent.putExtras(pBundle);
        startActivity(targetIntent);
        getActivity();
        NewController.markClicked(LiuNianActivity.this, "2015_liunian");
    }

    /** 启动 2016 版流年详情页 */
    private void openDetail2016(int year) {
        Bundle pBundle = LiuNianDetailActivity2016.newArguments(person.getContactId(), year);
        Intent targetIntent = new Intent(this, LiuNianDetailActivity2016.class);
        targetIntent.putExtras(pBundle);
        startActivity(targetIntent);
    }

    /** 启动 2014 版流年详情页 */
    private void openDetail2014(int year) {
        Bundle pBundle = LiuNianDetailActivity.buildArgs(person.getContactId(), year);
        Intent targetIntent = new Intent(this, LiuNianDetailActivity.class);
        targetIntent.putExtras(pBundle);
        startActivity(targetIntent);
        getActivity();
        // The click key is built from the year, so year 2013 is marked as "2013_liunian" and 2014
        // as "2014_liunian".
        NewController.markClicked(LiuNianActivity.this, year + "_liunian");
    }

    /** 初始化付费解锁 Dialog */
    private void setupUnlockDialog() {
        // Needs person and payController already assigned, which is why initFromIntent calls this
        // last.
        unlockDialog = new YearPayDialog(this, person);
        payController.setCallback(this);
        unlockDialog.setPayManager(payController);
    }

    /**
     * Runs after ContactRecordSync finishes loading records following a successful payment. It
     * re-reads the person, then routes by year: 2014 to the 2014 page, 2015 to the 2015 page, 2016
     * and later to the 2016 page. Any earlier year opens nothing. It returns null to the Kotlin
     * callback, which expects a Unit result.
     */
    private Unit loadPersonAndOpen(List records) {
        person = ZiWeiUserManager.getPerson(true);
        if (year == 2014) {
            openDetail2014(year);
        } else if (year == 2015) {
            openDetail2015(year);
        } else {
            if (year >= 2016) {
                openDetail2016(year);
            }
        }
        return null;
    }

    private void initActionBar() {
        // Runs before setContentView in onCreate.
        requestAds(false);
        setActionBarTitle(R.string.ziwei_plug_liunian_title);
    }

    /** 初始化转场动画辅助类，配置命盘和按钮在入场/退场时的动画监听器 */
    @TargetApi(21)
    private void setupTransitions() {
        // On API levels below 21 only the helper is created and no listeners are registered. Both
        // listeners need mingPanView and buttonLayout, which initViews assigns before onCreate
        // calls this.
        transitionHelper = new TransitionHelper(LiuNianActivity.this);
        if (Build.VERSION.SDK_INT >= 21) {
            transitionHelper.setEnterTransitionListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition ts) {
                }

                @Override
                public void onTransitionEnd(Transition ts) {
                    // Removing itself keeps later transitions from re-triggering the reveal. The
                    // chart and button row are shown only after the window's enter transition
                    // ends.
                    ts.removeListener(this);
                    transitionHelper.showView(mingPanView).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    transitionHelper.showView(buttonLayout);
                }

                @Override
                public void onTransitionCancel(Transition ts) {
                }

                @Override
                public void onTransitionPause(Transition ts) {
                }

                @Override
                public void onTransitionResume(Transition ts) {
                }
            });

            transitionHelper.setReturnTransitionListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition ts) {
                    // On leaving, the action bar, chart and buttons are hidden as the return
                    // transition starts. The listener removes itself so it acts once.
                    ts.removeListener(this);
                    getSupportActionBar().hide();
                    transitionHelper.hideView(mingPanView);
                    transitionHelper.hideView(buttonLayout);
                }

                @Override
                public void onTransitionEnd(Transition ts) {
                }

                @Override
                public void onTransitionCancel(Transition ts) {
                }

                @Override
                public void onTransitionPause(Transition ts) {
                }

                @Override
                public void onTransitionResume(Transition ts) {
                }
            });
        }
    }

    /** 截取命盘容器区域并分享 */
    private void shareChart() {
        getActivity();
        MediaPlayer sharePlayer = MediaPlayer.create(LiuNianActivity.this, R.raw.ziwei_plug_share);
        // The player releases itself when the sound finishes, so no reference needs to be kept.
        sharePlayer.setOnCompletionListener(mp -> mp.release());
        sharePlayer.start();
        // Share mode stays on until the worker thread below has rendered containerLayout, and is
        // turned off there.
        chartRenderer.setShareMode(true);
        getSupportActionBar().hide();
        getActivity();
        Toast.makeText(LiuNianActivity.this, R.string.ziwei_plug_app_share_tips, Toast.LENGTH_SHORT).show();
        // Building the share text and rendering the container to a JPEG (quality 95, RGB_565)
        // happens off the UI thread.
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
                getActivity();
                DisplayUtils.shareView(LiuNianActivity.this, containerLayout, Bitmap.CompressFormat.JPEG, 95,
                    Bitmap.Config.RGB_565, title, title, content);
                // Runs on the worker thread only after shareView returns, so the capture is taken
                // in share mode.
                chartRenderer.setShareMode(false);
            }
        }).start();
    }

    /**
     * 刷新指定年份的命盘显示。
     *
     * @param year 流年年份
     */
    private void refreshYear(int year) {
        // The parameter shadows the field, but updateYearButtons and updateYearLabel read the
        // field, so callers pass the field itself. The label step runs first and may navigate away
        // when pendingRefresh is set, before the chart is replaced.
        updateYearButtons();
        updateYearLabel();
        getActivity();
        // Only the yearly palace is recomputed per year; chartInfo from initFromIntent is reused.
        YearlyPalace chart = ZiWeiChartManager.getInstance(LiuNianActivity.this)
            .getYearlyPalace(chartInfo, year);

        chartRenderer.setYearlyPalace(chart);
    }

    /** 显示付费解锁对话框 */
    @TargetApi(21)
    private void showUnlockDialog() {
        // The dialog is shared across years, so the current year is pushed in on every show.
        unlockDialog.setSelectedYear(year);
        unlockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                transitionHelper.reset();
            }
        });
        unlockDialog.show();
    }

    /** 读取年份参数，加载当前联系人和命盘，并初始化支付控制器 */
    private void initFromIntent(Bundle savedInstanceState) {
        // Expects extras built with buildYearArgs; Bundle.getInt returns 0 if the year key is
        // absent.
        Bundle bundle = getIntent().getExtras();
        bundle.getString("person_id");
        year = bundle.getInt("key_to_liunina_year");
        // The chart info below is built from this person's lunar date and gender.
        person = ZiWeiUserManager.getPerson(true);
        payController = new ZiweiPayManager();
        getActivity();
        ZiWeiChartManager manager = ZiWeiChartManager.getInstance(LiuNianActivity.this);
        getActivity();
        chartInfo = manager.getChartInfo(LiuNianActivity.this, person.getPersonLunar(), person.getGender());

        // Must come after person and payController are set, because the dialog and its pay manager
        // are built from them.
        setupUnlockDialog();
    }

    /**
     * 根据当前年份控制「上一年」按钮的显隐，「下一年」始终显示。
     */
    private void updateYearButtons() {
        // When getAge for the current year returns 1 or less, the previous-year controls are
        // hidden, so onClick cannot step below that year. INVISIBLE keeps their space, so the row
        // layout does not shift.
        int sinceYear = ZiWeiChartManager.getAge(person.getPersonLunar(), year);
        // 如果是起始年，上一年 隐藏
        if (sinceYear <= 1) {
            preYearFly.setVisibility(View.INVISIBLE);
            preYearBtn.setVisibility(View.INVISIBLE);
        } else {
            preYearFly.setVisibility(View.VISIBLE);
            preYearBtn.setVisibility(View.VISIBLE);
        }
        // 下一年 始终展示
        nextYearBtn.setVisibility(View.VISIBLE);
    }

    public void initViews() {
        buttonLayout = findViewById(R.id.liunian_button_layout);
        containerLayout = findViewById(R.id.liunian_container_layout);
        mingPanView = (MingPanView) findViewById(R.id.liunian_view);
        getActivity();
        // The renderer takes chartInfo and the person's contact, so initFromIntent must run before
        // initViews.
        chartRenderer = new ChartRenderer(LiuNianActivity.this, mingPanView, chartInfo, person.getContact());
        chartRenderer.setControlListener(controlListener);

        chartRenderer.setShareLogo(getResources().getDrawable(R.drawable.ziwei_plug_share_logo_qianse));
        chartRenderer.setLingjiShareLogo(getResources().getDrawable(R.drawable.ziwei_plug_lingji_share_logo));
        chartRenderer.setWatermarkLogo(getResources().getDrawable(R.drawable.ziwei_plug_watermark_logo));
        chartRenderer.setCenterBackground(getResources().getDrawable(R.drawable.ziwei_plug_mingpan_center_bg));
        chartRenderer.setGongNameBgColor(getResources().getColor(R.color.ziwei_plug_gong_name_bg_color));
        chartRenderer.setGongLineColor(getResources().getColor(R.color.ziwei_plug_gong_line_color));
        chartRenderer.setSanFangSiZhengLineColor(getResources().getColor(R.color.ziwei_plug_gong_sanfangsizheng_line_color));
        chartRenderer.setGongFocusBgColor(getResources().getColor(R.color.ziwei_plug_gong_bgfocus_color));
        chartRenderer.setSiHuaBgColor(getResources().getColor(R.color.ziwei_plug_gong_sihua_bg_color));
        chartRenderer.setYearGongNameBgColor(getResources().getColor(R.color.ziwei_plug_gong_name_bg_color));

        mingPanView.setMingAdapter(chartRenderer);
        preYearFly = findViewById(R.id.pre_year_fly);
        preYearBtn = findViewById(R.id.pre_year_btn);
        preYearBtn.setOnClickListener(this);
        nextYearBtn = findViewById(R.id.next_year_btn);
        nextYearBtn.setOnClickListener(this);
        yunchengYearBtn = (Button) findViewById(R.id.yuncheng_year_btn);
        yunchengYearBtn.setOnClickListener(this);

        // Runs last, because updateYearButtons and updateYearLabel touch the buttons found just
        // above.
        refreshYear(year);
    }

    /**
     * 根据当前年份的解锁状态更新运程按钮文字。
     * <p>
     * 若 {@link #pendingRefresh} 为真：
     * 1. 已解锁 → 跳转对应版本的流年详情页
     * 2. 未解锁：
     *    - 2017 年以前：隐藏按钮区域并提示
     *    - 2017 年及以后：弹出付费解锁对话框
     */
    public void updateYearLabel() {
        // Unlocking is checked per contact and year, so stepping to another year re-evaluates it.
        if (UnlockManager.getInstance().canAccessYear(person.getContact(), year)) {
            if (pendingRefresh) {
                // 2013 and 2014 go to the 2014 page, 2015 to the 2015 page, and every other year,
                // earlier ones included, to the 2016 page.
                if (year == 2014 || year == 2013) {
                    openDetail2014(year);
                } else if (year == 2015) {
                    openDetail2015(year);
                } else {
                    openDetail2016(year);
                }
                pendingRefresh = false;
            }
            yunchengYearBtn.setText(getString(R.string.ziwei_plug_liunian_year_yuncheng, year));
        } else {
            if (pendingRefresh) {
                // Returning early keeps the label branch below from overwriting the text just set.
                if (year < 2017) {
                    transitionHelper.hideView(buttonLayout);
                    yunchengYearBtn.setText(getString(R.string.ziwei_plug_liunian_years, year));
                    Toast.makeText(LiuNianActivity.this, R.string.text_liunian_tip1, Toast.LENGTH_SHORT).show();
                } else {
                    showUnlockDialog();
                }
                pendingRefresh = false;
                return;
            }
            // Without a pending request, the label depends on the device clock: with the calendar
            // year at N, year N-1 gets the years text, while N and N+1 get the fortune text.
            if (year < Calendar.getInstance().get(Calendar.YEAR)) {
                yunchengYearBtn.setText(getString(R.string.ziwei_plug_liunian_years, year));
            } else {
                yunchengYearBtn.setText(getString(R.string.ziwei_plug_liunian_year_yuncheng, year));
            }


        }
    }

    @Override
    public void onSuccess(String productId) {
        // productId is not used. Records are reloaded only while the page is alive, then
        // loadPersonAndOpen opens the detail page for the field year.
        if (!isFinishing()) {
            ContactRecordSync.loadRecords(list -> loadPersonAndOpen(list));
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request and result code pair 1 and 1 closes this page as well; other results
        // are ignored.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.pre_year_btn) {
            // No bound is checked here; the lower limit comes from updateYearButtons hiding this
            // button. Next year has no upper limit.
            --year;
            refreshYear(year);
        } else if (viewId == R.id.next_year_btn) {
            ++year;
            refreshYear(year);
        } else if (viewId == R.id.yuncheng_year_btn) {
            // The chart is not recomputed here; only the label logic runs, which navigates or
            // prompts for the current year.
            pendingRefresh = true;
            updateYearLabel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        setContentView(R.layout.ziwei_plug_liunian_layout);
        application = (ZiWeiApplication) getApplication();
        initFromIntent(savedInstanceState);
        initViews();
        setupTransitions();
        // This second refresh runs after setupTransitions, so the locked path can use
        // transitionHelper. With the flag set, opening the page goes straight to the detail page
        // or the unlock prompt.
        if (getIntent().getBooleanExtra("isGoDetail", false)) {
            pendingRefresh = true;
            refreshYear(this.year);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.liunianpan_menu, menu);
        MenuItem yearMenuItem = menu.findItem(R.id.ziwei_plug_liunian_this_year);
        MenuItem nextYearMenuItem = menu.findItem(R.id.ziwei_plug_liunian_next_year);
        // Both titles share one format string, filled with the current year and the following one.
        int resId = R.string.ziwei_plug_liunian_2014_item;
        YearControlHelper helper = YearControlHelper.getInstance();
        yearMenuItem.setTitle(getString(resId, helper.getCurrentYear()));
        nextYearMenuItem.setTitle(getString(resId, helper.getCurrentYear() + 1));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item resets the transition state first; unhandled items reset again before falling
        // through to the superclass.
        transitionHelper.reset();
        int id = item.getItemId();
        if (id == R.id.ziwei_plug_liunian_share) {
            shareChart();
        } else if (id == R.id.ziwei_plug_liunian_this_year) {
            pendingRefresh = true;
            // Jumping to this year or next sets pendingRefresh, so the refresh that follows also
            // navigates or prompts.
            year = YearControlHelper.getInstance().getCurrentYear();
            refreshYear(year);
        } else if (id == R.id.ziwei_plug_liunian_next_year) {
            pendingRefresh = true;
            year = YearControlHelper.getInstance().getCurrentYear() + 1;
            refreshYear(year);
        } else {
            if (item.getItemId() == android.R.id.home) {
                finish();
                return true;
            }

            transitionHelper.reset();
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Safe to call on the first resume, because onCreate has already created transitionHelper
        // in setupTransitions.
        transitionHelper.reset();
    }
}
