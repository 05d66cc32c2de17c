/*
 * Shows one person's ziwei chart for a single lunar month, with buttons that step the shown date
 * back and forward, a button that opens the month's detailed reading, and a share action. onCreate
 * loads the person and chart settings and builds the chart adapter in initViews. Every later date
 * change goes through refreshDate, which relabels the detail button, rebuilds the previous and
 * next buttons and reloads the chart data. The buttons swap click listeners by state: the
 * activity's own onClick for plain stepping, the paid-record dialog, or a jump back to the current
 * month. The fields monthPicked, pickedLunarMonth, pickedTime and targetLunarMonth carry that
 * state from the dialog to the button updates.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartData;
import oms.mmc.fortunetelling.independent.ziwei.model.YearlyPalace;
import oms.mmc.fortunetelling.independent.ziwei.model.ZiWeiChartManager;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiApplication;
import oms.mmc.fortunetelling.independent.ziwei.palace.DialogCallbacks;
import oms.mmc.fortunetelling.independent.ziwei.palace.LiuYueMingPanAdapter;
import oms.mmc.fortunetelling.independent.ziwei.manager.ZiWeiUserManager;
import oms.mmc.fortunetelling.independent.ziwei.util2.LunarDateUtil;
import oms.mmc.fortunetelling.independent.ziwei.util2.TransitionHelper;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;
import oms.mmc.fortunetelling.independent.ziwei.view.PaidRecordDialog;
import oms.mmc.numerology.CalendarConverter;
import oms.mmc.numerology.Lunar;
import oms.mmc.util.DisplayUtils;

public class LiuYuePanActivity extends ZiWeiBaseActionBarActivity implements View.OnClickListener {
    /**
     * Chart settings for the person, built once in onCreate; every chart lookup in updateMingPan
     * starts from them.
     */
    private ChartInfo chartConfig;
    /**
     * Date whose lunar month is shown; the previous and next buttons move it, and refreshDate must
     * run after each change so buttons and chart follow.
     */
    private Calendar currentDate;
    private FrameLayout preMonthLayout;

    private MingPanView mingPanView;
    private View containerLayout;

    private View bottomLayout;
    private Button yunchengDayButton;
    private Button preDayButton;
    private Button nextDayButton;
    private LiuYueMingPanAdapter mingPanAdapter;
    /**
     * Set once the user chooses an entry from the paid-record dialog and cleared by the next
     * button's back action; while false, the previous button offers the dialog instead of stepping
     * back.
     */
    private boolean monthPicked = false;
    /**
     * Raw lunar month of the date picked from the dialog, leap months included as returned by
     * CalendarConverter, so it compares directly with another toLunar result.
     */
    private int pickedLunarMonth = -1;
    /**
     * Lunar month that the next button leads back to after a pick, with leap months folded to
     * 1..12; -1 means no pick is active.
     */
    private int targetLunarMonth = -1;
    private long pickedTime = -1;
    /**
     * Compared with the current time before the next button turns into the back action; this class
     * assigns it nowhere else.
     */
    private long deadlineMillis = -1;

    private TransitionHelper transitionHelper;

    /**
     * Relays taps from the chart adapter; only position -1 is handled, and it toggles the action
     * bar and the bottom buttons together.
     */
    private DialogCallbacks.ControlListener dialogResultListener = new DialogCallbacks.ControlListener() {

        @Override
        public void onAreaClick(int position) {
            if (position == -1) {
                toggleActionBar();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // transitionHelper is created in onCreate through setupTransitions, so it already exists
        // by the time onResume runs.
        transitionHelper.reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.ziwei_plug_yueli_liuyue_paipan);
        requestAds(false);
        setContentView(R.layout.ziwei_plug_liuyue_fragment);
        // The person must be loaded before the chart settings, since both chartConfig and the
        // adapter built in initViews read from personWrap.
        personWrap = ZiWeiUserManager.getPerson(true);
        chartConfig = ZiWeiChartManager.getInstance(getActivity()).getChartInfo(getActivity(), personWrap.getPersonLunar(), personWrap.getGender());
        // Offset 0 with a null base gives the starting date; the same call is used later to return
        // to it.
        currentDate = LunarDateUtil.getDateByOffset(0, null);
        initViews();
        setupTransitions();
    }

    private ZiWeiPersonWrap personWrap;

    public static Bundle createPersonArgs(String contactId, Calendar calendar) {
        Bundle bundle = new Bundle();
        bundle.putInt("year", calendar.get(Calendar.YEAR));
        bundle.putInt("monthOfYear", calendar.get(Calendar.MONTH));
        bundle.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
        bundle.putString("person_id", contactId);
        return bundle;
    }

    public static Bundle createDetailArgs(boolean isGoDetail) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGoDetail", isGoDetail);
        return bundle;
    }

    /**
     * Binds the buttons, builds the chart adapter with its drawables and colours, shows the first
     * month, and opens the detail page at once when the launching intent asks for it.
     */
    public void initViews() {
        bottomLayout = findViewById(R.id.liuyue_bottom_layout);
        yunchengDayButton = (Button) findViewById(R.id.yuncheng_day_btn);
        preMonthLayout = (FrameLayout) findViewById(R.id.pre_month_fly);
        preDayButton = (Button) findViewById(R.id.pre_day_btn);
        nextDayButton = (Button) findViewById(R.id.next_day_btn);
        yunchengDayButton.setOnClickListener(this);
        preDayButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);

        containerLayout = findViewById(R.id.liuri_container_layout);
        mingPanView = (MingPanView) findViewById(R.id.liuri_view);

        mingPanAdapter = new LiuYueMingPanAdapter(getActivity(),
                mingPanView, chartConfig, personWrap.getContact());
        mingPanAdapter.setControlListener(dialogResultListener);
        Resources resources = getResources();
        mingPanAdapter.setCenterBackground(resources
                .getDrawable(R.drawable.ziwei_plug_mingpan_center_bg));
        mingPanAdapter
                .setShareLogo(resources.getDrawable(R.drawable.ziwei_plug_lingji_share_logo));
        mingPanAdapter
                .setShareLogoLight(resources.getDrawable(R.drawable.ziwei_plug_share_logo_qianse));
        mingPanAdapter
                .setShareLogoSmall(resources.getDrawable(R.drawable.ziwei_plug_lingji_share_logo_small));
        mingPanAdapter
                .setWatermarkLogo(resources.getDrawable(R.drawable.ziwei_plug_watermark_logo));
        mingPanAdapter.setGongNameBgColor(resources
                .getColor(R.color.ziwei_plug_gong_name_bg_color));
        mingPanAdapter.setGongLineColor(resources.getColor(R.color.ziwei_plug_gong_line_color));
        mingPanAdapter.setSanFangSiZhengLineColor(resources
                .getColor(R.color.ziwei_plug_gong_sanfangsizheng_line_color));
        mingPanAdapter.setGongFocusBgColor(resources.getColor(R.color.ziwei_plug_gong_bgfocus_color));
        mingPanAdapter.setSiHuaBgColor(resources
                .getColor(R.color.ziwei_plug_gong_sihua_bg_color));
        mingPanAdapter.setSubNameBgColor(getResources().getColor(R.color.ziwei_plug_gong_name_bg_color));
        // The adapter has to be attached before refreshDate, because refreshDate pushes chart data
        // into it.
        mingPanView.setMingAdapter(mingPanAdapter);

        refreshDate();

        // isGoDetail arrives as an intent extra; openYunCheng clears it again after use.
        boolean isGoDetail = getIntent().getBooleanExtra("isGoDetail", false);
        if (isGoDetail) {
            openYunCheng();
        }
    }

    @Override
    public void onClick(View v) {
        // The previous and next buttons share this handler with the detail button, so whichever
        // listener they hold, setting it back to this restores plain stepping by one unit either
        // way.
        int id = v.getId();
        if (id == R.id.yuncheng_day_btn) {
            openYunCheng();
        } else if (id == R.id.pre_day_btn) {
            currentDate = LunarDateUtil.getDateByOffset(-1, currentDate);
            refreshDate();
        } else if (id == R.id.next_day_btn) {
            currentDate = LunarDateUtil.getDateByOffset(1, currentDate);
            refreshDate();
        }
    }

    /**
     * Looks up the palace layout for the lunar year, derives the month's palaces from it and hands
     * the chart data to the adapter. When the year has no layout the activity closes through
     * onBackPressed and the chart stays as it was.
     */
    private void updateMingPan(Lunar lunar) {
        ZiWeiChartManager chartManager = ZiWeiChartManager.getInstance(getActivity());
        YearlyPalace yearlyPalace = chartManager.getYearlyPalace(chartConfig, lunar.getLunarYear());
        if (yearlyPalace == null) {
            getActivity().onBackPressed();
            return;
        }
        ChartData data = chartManager.getMingPanData(chartManager.getMonthlyPalace(yearlyPalace, lunar), lunar);
        mingPanAdapter.setMingPanData(data);
    }

    /**
     * Rebuilds everything that depends on currentDate, in a fixed order: button label, previous
     * button, next button, then chart data.
     */
    private void refreshDate() {
        final Lunar lunar = CalendarConverter.toLunar(currentDate);
        // Leap months come back with 12 added, so leap month 4 (16) is labelled as month 4.
        String string = getString(R.string.ziwei_plug_liuyue_yuncheng, lunar.getLunarMonth() <= 12 ? lunar.getLunarMonth() : lunar.getLunarMonth() - 12);
        yunchengDayButton.setText("" + lunar.getLunarYear() + "年" + string);

        updatePreMonthButton();
        updateNextDayButton();
        updateMingPan(lunar);
    }

    /**
     * Sets the next button for the shown lunar year and for any active pick. Past 2048 the button
     * is hidden, the chart is cleared and the method returns early, leaving the button's last text
     * and listener in place. In 2048 itself the button is hidden but its text and listener are
     * still updated.
     */
    private void updateNextDayButton() {
        final Lunar lunar = CalendarConverter.toLunar(currentDate);
        int lunarYear = lunar.getLunarYear();
        int lunarMonth = lunar.getLunarMonth();

        if (lunarYear > 2048) {
            this.preMonthLayout.setVisibility(View.VISIBLE);
            this.preDayButton.setVisibility(View.VISIBLE);
            this.nextDayButton.setVisibility(View.INVISIBLE);
            mingPanAdapter.setMingPanData(null);
            return;
        } else if (lunarYear == 2048) {
            this.preMonthLayout.setVisibility(View.VISIBLE);
            this.preDayButton.setVisibility(View.VISIBLE);
            this.nextDayButton.setVisibility(View.INVISIBLE);
        }else{
            this.nextDayButton.setVisibility(View.VISIBLE);
        }

        Calendar instance = Calendar.getInstance();

        // This is the lunar month after the shown one: 5 gives 6, and 12 wraps to 1. A leap month
        // (12 added) counts as its month, so leap 5 (17) also gives 6.
        int month = lunarMonth % 12 + 1;
        // After a pick, targetLunarMonth is today's lunar month. Say it is 8: while month 7 or
        // leap 7 (19) is shown, month here is 8, so the next button becomes a back action instead
        // of stepping forward.
        if (month == targetLunarMonth) {
            if (instance.getTimeInMillis() >= deadlineMillis) {
                nextDayButton.setText(R.string.ziwei_plug_back_button);
                // The back action drops the pick, returns to the starting date and clears the
                // target, so the following refreshDate shows normal next and previous buttons
                // again.
                nextDayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        monthPicked = false;
                        currentDate = LunarDateUtil.getDateByOffset(0, null);
                        targetLunarMonth = -1;
                        refreshDate();
                    }
                });
                return;
            }
        }

        // Restores the plain next-month label and listener, replacing any back action left from an
        // earlier pick.
        nextDayButton.setText(R.string.ziwei_plug_liuri_next_month);
        nextDayButton.setOnClickListener(this);
    }

    /**
     * Decides between a plain previous-month button and one that opens the paid-record dialog.
     * Only dates not later than now can show the dialog, and with no orders the button is hidden
     * altogether.
     */
    private void updatePreMonthButton() {
        Calendar instance = Calendar.getInstance();

        if (currentDate.getTimeInMillis() <= instance.getTimeInMillis()) {
            List<String> orders = personWrap.getLiuYueOrders();
            if (orders.isEmpty()) {
                preDayButton.setVisibility(View.INVISIBLE);
                preMonthLayout.setVisibility(View.INVISIBLE);
                return;
            } else {
                // Until a month is picked, the previous button opens the record list instead of
                // stepping back.
                if (!monthPicked) {
                    preMonthLayout.setVisibility(View.VISIBLE);
                    preDayButton.setVisibility(View.VISIBLE);
                    preDayButton.setText(R.string.ziwei_plug_liuri_paid_record_month);
                    preDayButton.setOnClickListener(new PaidRecordClickListener(orders));
                    return;
                } else {
                    // After a pick, the dialog button comes back only on the picked lunar month,
                    // and only when the shown date is not earlier than the picked instant; any
                    // other month gets plain stepping.
                    final Lunar lunar = CalendarConverter.toLunar(currentDate);
                    int lunarMonth = lunar.getLunarMonth();
                    if (pickedLunarMonth == lunarMonth) {
                        if (pickedTime <= currentDate.getTimeInMillis()) {
                            preMonthLayout.setVisibility(View.VISIBLE);
                            preDayButton.setVisibility(View.VISIBLE);
                            preDayButton.setText(R.string.ziwei_plug_liuri_paid_record_month);
                            preDayButton.setOnClickListener(new PaidRecordClickListener(orders));
                            return;
                        }
                    }
                    preDayButton.setText(R.string.ziwei_plug_liuri_prev_month);
                    preMonthLayout.setVisibility(View.VISIBLE);
                    preDayButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // A date later than now always steps back by one month.
            preDayButton.setText(R.string.ziwei_plug_liuri_prev_month);
            preDayButton.setVisibility(View.VISIBLE);
            preMonthLayout.setVisibility(View.VISIBLE);
        }

        // Reached by every branch that shows plain previous-month stepping; the early returns keep
        // their own listeners.
        preDayButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.liunian_daily_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        // Sharing is the only menu item handled here; others fall through to the base class.
        if (item.getItemId() == R.id.ziwei_plug_liunian_share) {
            shareLiuYue();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds transitionHelper on every API level, since onResume and toggleActionBar use it, but
     * hooks the transition listeners only from Lollipop on, where android.transition exists.
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private void setupTransitions() {
        transitionHelper = new TransitionHelper(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            transitionHelper.setEnterTransitionListener(new android.transition.Transition.TransitionListener() {
                @Override
                public void onTransitionStart(android.transition.Transition transition) {

                }

                @Override
                public void onTransitionEnd(android.transition.Transition transition) {
                    // Each listener removes itself when it fires, so the show or hide animation
                    // runs once per transition.
                    transition.removeListener(this);
                    // The chart and bottom buttons are revealed only after the enter transition
                    // ends.
                    transitionHelper.showView(mingPanView).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    transitionHelper.showView(bottomLayout);
                }

                @Override
                public void onTransitionCancel(android.transition.Transition transition) {

                }

                @Override
                public void onTransitionPause(android.transition.Transition transition) {

                }

                @Override
                public void onTransitionResume(android.transition.Transition transition) {

                }
            });
            transitionHelper.setReturnTransitionListener(new android.transition.Transition.TransitionListener() {
                @Override
                public void onTransitionStart(android.transition.Transition transition) {
                    // On return the action bar, chart and buttons are hidden first, so only the
                    // shared transition stays visible.
                    transition.removeListener(this);
                    getSupportActionBar().hide();
                    transitionHelper.hideView(mingPanView);
                    transitionHelper.hideView(bottomLayout);
                }

                @Override
                public void onTransitionEnd(android.transition.Transition transition) {

                }

                @Override
                public void onTransitionCancel(android.transition.Transition transition) {

                }

                @Override
                public void onTransitionPause(android.transition.Transition transition) {

                }

                @Override
                public void onTransitionResume(android.transition.Transition transition) {

                }
            });
        }
    }

    /**
     * Guards against a second share starting before the first finishes; it is volatile because the
     * worker thread clears it.
     */
    volatile boolean sharing = false;

    /**
     * Plays a sound, marks the adapter as sharing and shows a toast on the UI thread, then
     * captures and shares the chart container on a worker thread.
     */
    private void shareLiuYue() {
        if (sharing) {
            return;
        }
        sharing = true;

        // Each share creates a new player, which releases itself once playback completes.
        MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.ziwei_plug_share);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
        mingPanAdapter.setSharing(true);
        Toast.makeText(getActivity(), R.string.ziwei_plug_app_share_tips, Toast.LENGTH_SHORT).show();
        // Screenshot and share run off the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                String shareTitle = getString(R.string.ziwei_plug_app_share_title);
                String content;
                if (((ZiWeiApplication) getApplication()).isGmVersion()) {
                    content = getString(R.string.ziwei_plug_app_mingpan_share_text, DisplayUtils.getShareLink(getApplication()));
                } else {
                    content = getString(R.string.ziwei_plug_app_mingpan_share_text, DisplayUtils.getShareLink(getApplication()));
                }
                // Captures containerLayout as a JPEG at quality 90 using RGB_565 pixels and shares
                // it with the title and text built above.
                DisplayUtils.shareView(getActivity(), containerLayout, Bitmap.CompressFormat.JPEG, 90,
                        Bitmap.Config.RGB_565, shareTitle, shareTitle, content);
                // Both flags are cleared only after shareView returns, so share taps made until
                // then are ignored.
                mingPanAdapter.setSharing(false);
                sharing = false;
            }
        }).start();
    }

    /**
     * Opens the detail page for currentDate with request code 1, passing on whether the launch
     * asked for detail mode.
     */
    private void openYunCheng() {
        Bundle args_detail = LiuYueYunChengActivity.createGoDetailArgs(getIntent().getBooleanExtra("isGoDetail", false));
        Intent intent = new Intent(this, LiuYueYunChengActivity.class);
        intent.putExtras(args_detail);
        Bundle bundle = LiuYueYunChengActivity.createArgs(personWrap.getContactId(), currentDate);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        // Clearing the extra in this activity's intent makes later detail-button taps pass false
        // instead of repeating detail mode.
        Intent intent1 = getIntent();
        intent1.putExtra("isGoDetail", false);
    }

    /**
     * Keeps the action bar and bottom buttons in step: both hide or both show.
     */
    private void toggleActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar.isShowing()) {
            actionBar.hide();
            transitionHelper.hideView(bottomLayout);
        } else {
            actionBar.show();
            transitionHelper.showView(bottomLayout);
        }
    }

    /**
     * Opens the record dialog for the order list it was built with; cancelling the dialog resets
     * the transition helper.
     */
    private class PaidRecordClickListener implements View.OnClickListener {

        private List<String> orders;

        public PaidRecordClickListener(List<String> orders) {
            this.orders = orders;
        }

        @Override
        public void onClick(View v) {
            final PaidRecordDialog paidRecordDialog = new PaidRecordDialog(getActivity());
            paidRecordDialog.setRecords(orders);
            paidRecordDialog.setItemClickListener(new MonthItemClickListener(paidRecordDialog, orders));
            paidRecordDialog.show();
            paidRecordDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    transitionHelper.reset();
                }
            });
        }
    }

    /**
     * Handles a choice in the record dialog: jumps to the chosen month, records the pick, sets the
     * month the next button leads back to, then closes the dialog and refreshes.
     */
    private class MonthItemClickListener implements AdapterView.OnItemClickListener {

        private List<String> orders;
        PaidRecordDialog dialog;

        public MonthItemClickListener(PaidRecordDialog paidRecordDialog, List<String> orders) {
            this.dialog = paidRecordDialog;
            this.orders = orders;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Set before refreshDate runs, so updatePreMonthButton takes the picked-month branch.
            monthPicked = true;
            // Each order entry begins with a 4-digit year followed by a 2-digit month
            String date = orders.get(position);
            String year = date.substring(0, 4);
            String month = date.substring(4, 6);

            int y = Integer.parseInt(year);
            int m = Integer.parseInt(month);
            // The chosen year and month, with day 19, become the base date, then it moves by an
            // offset of 2 in the same units the previous and next buttons step.
            currentDate = LunarDateUtil.getDateByOffset(2, CalendarConverter.getCalendar(y, m, 19));
            // Picked month and time come from the shifted date, so the first refresh after a pick
            // satisfies pickedTime <= currentDate and keeps the record button on that month.
            pickedLunarMonth = CalendarConverter.toLunar(currentDate).getLunarMonth();
            pickedTime = currentDate.getTimeInMillis();
            // today's lunar month, a leap month counted as its month: the next button leads back to it
            int thisMonth = CalendarConverter.toLunar(LunarDateUtil.getDateByOffset(0, null)).getLunarMonth();
            targetLunarMonth = thisMonth > 12 ? thisMonth - 12 : thisMonth;
            // The dialog closes before the refresh, then the transition helper is reset, the same
            // as when the dialog is cancelled.
            dialog.dismiss();
            refreshDate();
            transitionHelper.reset();
        }
    }

}
