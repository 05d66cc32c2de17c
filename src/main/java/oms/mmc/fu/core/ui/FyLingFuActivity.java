/*
 * Drives the screen for one group of LingFu cards: onCreate reads the type and subtype from the
 * intent, finds the placed group in FuDataManager data and builds a LingFuLayout fed by the inner
 * LingFuAdapter, whose getBottomView fills the bottom-bar view fields the rest of the class uses.
 * Layout callbacks such as onPositionChanged and onCardChanged keep selectedFu, the status icon,
 * the comment text and the guide overlay in step, while bindCard sets the shared highlight flags
 * from card timestamps. Taps in onClick lead to payments, the label editor or the huafu flow.
 * After a payment or label save, dataManager.reload() ends in onDataLoaded, which refreshes or
 * rebuilds the layout.
 */
package oms.mmc.fu.core.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.error.HttpError;
import com.velviria.fengshui.lib_base.gm.GmAdManager;
import com.velviria.fengshui.lib_base.utils.VideoWatchPrefs;
import com.velviria.fengshui.lib_base.view.dialog.BasePayAndAdDialog;


import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.FloatEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

import oms.mmc.fu.core.FuTextTables;
import oms.mmc.fu.core.R;
import oms.mmc.fu.core.data.manager.FuDataListener;
import oms.mmc.fu.core.data.manager.FuDataManager;
import oms.mmc.fu.core.lingfu.CancelReasonTracker;
import oms.mmc.fu.core.lingfu.FuBuyCountLoader;
import oms.mmc.fu.core.lingfu.FuDataLoader;
import oms.mmc.fu.core.lingfu.FuManager;
import oms.mmc.fu.core.lingfu.FuNavigator;
import oms.mmc.fu.core.lingfu.FuPreferences;
import oms.mmc.fu.core.lingfu.FuWallpaperHelper;
import oms.mmc.fu.core.lingfu.LingFuDataUtils;
import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.fu.core.module.bean.UserLabel;
import oms.mmc.fu.core.module.order.OrderHelper;
import oms.mmc.fu.core.module.order.PaymentParams;
import oms.mmc.fu.core.ui.creator.DadeFuyunItemsCreator;
import oms.mmc.fu.core.ui.dialog.HuafuVerifyDialog;
import oms.mmc.fu.core.ui.dialog.IntroductionDialog;
import oms.mmc.fu.core.ui.dialog.LunarDatePickerDialog;
import oms.mmc.fu.core.ui.dialog.WaitingDialog;
import oms.mmc.fu.core.ui.effect.FallingDot;
import oms.mmc.fu.core.view.EditBySpaceLayout;
import oms.mmc.fu.core.view.FiveFuLayout;
import oms.mmc.fu.core.view.FiveFuView;
import oms.mmc.fu.core.view.FourFuLayout;
import oms.mmc.fu.core.view.FuView;
import oms.mmc.fu.core.view.FyTitleView;
import oms.mmc.fu.core.view.LingFuLayout;
import oms.mmc.fu.core.view.LunarDatePicker;
import oms.mmc.fu.core.view.ShapeEntity;
import oms.mmc.fu.core.view.ShapeFlowView;
import oms.mmc.fu.core.view.UnknowFuLayout;
import oms.mmc.fu.core.view.UserGuideView;
import oms.mmc.fu.core.view.anim.SimpleAnimatorListener;
import oms.mmc.gmad.video.GoogleVideoLifeCallback;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.order.OrderStore;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.DisplayUtils;
import oms.mmc.util.ViewUtils;
import oms.mmc.widget.FontButton;
import oms.mmc.widget.LayoutDialog;

import org.json.JSONObject;

/**
 * Acts as listener for its own LingFuLayout, for every clickable view it binds and for
 * FuDataManager events; the payment calls startPay and startPayImpl and the buildPaymentParams and
 * onPaySuccess overrides belong to the FyBasePayableActivity contract.
 */
public class FyLingFuActivity extends FyBasePayableActivity implements LingFuLayout.LingFuListener, View.OnClickListener, FuDataListener {


    /**
     * Created in setupFuLayout; onDataLoaded replaces it with a new instance when pendingRefresh
     * is set, so callbacks must read the field rather than keep a copy.
     */
    private LingFuLayout fuLayout = null;

    /**
     * The placed group for fuType and fuSubType; its list holds the owned cards. The adapter reads
     * currentFu.list live, so reassigning this field in onDataLoaded changes what getCount and
     * getFuAt return.
     */
    private LingFu currentFu = null;

    /**
     * The card at selectedIndex, set in onPositionChanged and cleared when it reports -1.
     * Payments, the label save and the huafu actions operate on it; null means no card is chosen.
     */
    private LingFu selectedFu = null;

    /**
     * Result of the last updateRecommendText; a tap on buyText opens it, or only hides buyText
     * when it is null.
     */
    private LingFu recommendFu = null;

    /**
     * Last non-negative position from onPositionChanged. It is not reset on -1, so -1 !=
     * selectedIndex tells whether any card has been selected since the activity was created.
     */
    private int selectedIndex = -1;

    private FuDataManager dataManager = null;

    /**
     * Read from ext_data, default 1, and treated as 1-based: lookups and the FuTextTables arrays
     * use fuType - 1, so 7 maps to index 6. Type 7 with subtypes 3, 6, 7 or 9 switches the cards
     * to the multi-fu layouts.
     */
    private int fuType = 0;

    /**
     * Read from ext_data_1; indexes the teShuFuTexts string array chosen by fuType and selects the
     * card layout and several special cases for type 7.
     */
    private int fuSubType = 0;

    /**
     * Read from ext_flag. After the entry animation, 1 starts the preview and tracks a qing, and
     * 10000 schedules a QING payment; onCreate forces it to 1 for a free qingfu group unless it is
     * -1.
     */
    private int fromFlag = 0;

    /**
     * Set by a QING payment or a repeated free qing; the next onDataLoaded consumes it by looking
     * up currentFu again and starting the preview.
     */
    private boolean needRefresh = false;

    private ImageView statusImage = null;

    private ImageView huafuImage = null;

    private TextView nameText = null;

    private TextView commentText = null;

    private TextView buyText = null;

    private TextView qingNumberText = null;

    /**
     * Registered on OrderStore.CONTENT_URI only between onResume and onPause; any change there
     * marks dataChanged so the result extra tells the caller to refresh.
     */
    private ContentObserver contentObserver = null;

    /**
     * Loaded once from currentFu and shared by every single-fu card view and the detail dialog,
     * then recycled in onDestroy; recycling it earlier would break every view still drawing it.
     */
    private Bitmap fuBitmap = null;

    /**
     * Becomes true once orders, payments or labels change; onCloseFinished reloads when it is set
     * and returns it as the ext_flag result extra.
     */
    private boolean dataChanged = false;

    /**
     * Time startComment opened the store comment page, or -1 when no comment check is pending;
     * checkCommentResult measures the time spent away from it.
     */
    private long lastShowTime = -1;

    /**
     * Result dialog from showCommentResult; kept so a newer result dismisses the old one and the
     * cancel button in onClick can close it.
     */
    private Dialog commentDialog = null;

    /**
     * Current label editor; showLabelDialog dismisses and replaces it on each call, and saveLabel
     * reads its input views and its data object.
     */
    private LayoutDialog labelDialog = null;

    /**
     * Created on first use by showGongXiaoDialog and reused afterwards; only its message text
     * changes per call.
     */
    private LayoutDialog gongxiaoDialog = null;

    /**
     * Shared by the label-related alerts; only the positive button acts: it closes the label
     * editor and shows the edit guide unless the label was requested from the huafu flow.
     */
    private DialogInterface.OnClickListener dismissListener = null;

    /**
     * Count from the buy_num field of the server reply, or 0 on error; 0 keeps qingNumberText
     * hidden.
     */
    private int buyNum = 0;

    /**
     * Overlay looked up by id each time a guide is shown; onBackPressed hides it when visible.
     */
    private UserGuideView guideView;

    private FontButton endButton;

    /**
     * Requested action when the screen is opened from My LingFu (myLingFuActionCmd), otherwise -1.
     * After the jump to the matching card, 1 clicks the status image and 0 clicks the huafu
     * button.
     */
    private int actionCmd = -1;

    /**
     * Set by bindCard when a card shows an overdue highlight; while set, finishing the entry
     * scroll or a move shows the step-6 guide for the newest card. The guide's dismiss listener
     * clears it.
     */
    private boolean highlightPending = false;

    /**
     * Cached FuPreferences.canComment value; updateRecommendText shows the recommendation only
     * when it is true.
     */
    private boolean canComment = false;

    /**
     * Created on the first label save and reused; both submit callbacks dismiss it.
     */
    WaitingDialog loadingDialog;

    /**
     * Two 600 ms scales that restart each other from initAnimations, giving commentText a
     * continuous pulse until it is cancelled.
     */
    private ScaleAnimation scaleInAnim;
    private ScaleAnimation scaleOutAnim;
    /**
     * Rewarded video helper; a granted reward runs handleTopClick through onVideoReward.
     */
    private GoogleVideoLifeCallback videoCallback;

    /**
     * Set when the user chose to write a label from the huafu choice dialog; a successful save
     * then opens the huafu action dialog instead of the edit guide and clears the flag.
     */
    private boolean pendingLabel = false;

    /**
     * Set by finishWithResult for groups that do not close at once; onDataLoaded then rebuilds the
     * whole layout from the reloaded data.
     */
    private boolean pendingRefresh = false;

    /**
     * Set by bindCard from the card timestamps: red for an overdue kaiguang or jiachi step, yellow
     * for the expiry tip. onPositionChanged shows the flip hint and tip text from them, and
     * handleTopClick skips its jiachi confirmation when either is set.
     */
    private boolean redHighlight = false;
    private boolean yellowHighlight = false;

    /**
     * Mirrors the last withdrawEnable value from onOpenFinished; bindCard collapses the multi-fu
     * view of card 0 while it is true.
     */
    boolean pendingHide = false;

    /**
     * Card id to search for in currentFu.list after the entry animation when the screen comes from
     * My LingFu.
     */
    private String myLingFuId;

    /**
     * Uses adIdB when DebugConfig.isDebug is true and adIdA otherwise, and adds the callback as a
     * lifecycle observer so it follows this activity's lifecycle.
     */
    private void initVideoAd() {
        String adIdA = "ca-app-pub-0000000000000000/0000000000";
        String adIdB = "ca-app-pub-3940256099942544/5224354917";
        String mAdUnitId = DebugConfig.isDebug ? adIdB : adIdA;
        videoCallback = new GoogleVideoLifeCallback(getActivity(), mAdUnitId);
        // onVideoReward returns kotlin Unit so it fits the callback's function type.
        videoCallback.setGetRewardCallback(this::onVideoReward);
        getLifecycle().addObserver(videoCallback);
    }

    /**
     * Order matters: the content view must exist before setupFuLayout finds fy_fu_operation,
     * currentFu must be found before loadBuyNum and setupFuLayout, and the bottom-bar fields used
     * after setupFuLayout are bound only by the adapter while it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fy_activity_fu);
        initVideoAd();
        dataManager = FuDataManager.getInstance(this);
        dataManager.addListener(this);
        // Missing extras give type 1 and subtype 0.
        fuType = getIntent().getIntExtra("ext_data", 1);
        fuSubType = getIntent().getIntExtra("ext_data_1", 0);
        fromFlag = getIntent().getIntExtra("ext_flag", 0);
        getIntent().getBooleanExtra("ext_data_9", false);
        // Each of ext_data_5 to ext_data_8 equal to 1 records its own tracking event; the checks
        // are independent, so several can fire on one launch.
        if (getIntent().getIntExtra("ext_data_8", 0) == 1) {
            CancelReasonTracker.trackFromExtra8(this);
        }
        if (getIntent().getIntExtra("ext_data_7", 0) == 1) {
            CancelReasonTracker.trackFromExtra7(this);
        }
        if (getIntent().getIntExtra("ext_data_6", 0) == 1) {
            CancelReasonTracker.trackFromExtra6(this);
        }
        if (getIntent().getIntExtra("ext_data_5", 0) == 1) {
            CancelReasonTracker.trackFromExtra5(this);
        }
        loadCanComment();
        // Converts to the 0-based type and clamps at 0: fuType 7 gives 6, while 0 gives 0.
        int type = fuType > 0 ? fuType - 1 : 0;
        currentFu = LingFuDataUtils.findPlacedLingFu(dataManager.getData(), type, fuSubType);
        // Registers the first owned card with FuManager as the current fu; an empty or missing
        // list leaves FuManager unchanged.
        if (currentFu != null) {
            List<LingFu> fuList = currentFu.list;
            if (fuList != null && fuList.size() > 0) {
                // 设置当前符咒
                FuManager.getInstance().setCurrentFu(currentFu.list.get(0));
            }
        }
        // Asynchronous; its callback writes qingNumberText, which is bound by the adapter during
        // setupFuLayout.
        loadBuyNum();
        FrameLayout contentLayout = (FrameLayout) ViewUtils.findInActivity(this, R.id.fy_fu_operation);
        setupFuLayout(contentLayout);
        nameText.setText(currentFu.fuName);

        // A free qingfu group is treated like an arrival from a qing, so the entry animation takes
        // the fromFlag 1 path; -1 opts out of this.
        if (fromFlag != -1 && currentFu.isFree() && currentFu.isQingfu()) {
            fromFlag = 1;
        }
        dismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    labelDialog.dismiss();
                    // pendingLabel is cleared even when the guide is skipped, so the next positive
                    // click on a later alert shows the guide again.
                    if (!pendingLabel) {
                        showGuide(0, selectedFu);
                    }
                    pendingLabel = false;
                }
            }
        };
        // The Handler is created on the main thread here, so onChange runs there and only sets the
        // flag.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                dataChanged = true;
            }
        };
        // Runs once the bottom-bar fields exist; refreshFuStatus calls it again on every selection
        // change.
        updateCommentState();
        // Automatic QING payment 1300 ms after creation for groups with at most one card; groups
        // with more cards are handled in the entry animation's end callback, 3000 ms after the
        // preview starts.
        if (10000 == fromFlag) {
            if (currentFu == null || currentFu.list == null || currentFu.list.size() <= 1) {
                fuLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentFu.setFree();
                        if (selectedFu != null) {
                            selectedFu.setFree();
                        }
                        startPay(PaymentParams.PayType.QING);
                    }
                }, 1300);
            }
        }
        // Only the My LingFu entry sets actionCmd and myLingFuId; the jump itself runs after the
        // entry animation.
        if (getIntent().getBooleanExtra("isComeFromMyLingFu", false)) {
            actionCmd = getIntent().getIntExtra("myLingFuActionCmd", 0);
            myLingFuId = getIntent().getStringExtra("myLingFuId");
        }
    }

    /**
     * Recycles the shared bitmap and cancels the buy-count requests that loadBuyNum registered
     * with this activity as tag.
     */
    @Override
    protected void onDestroy() {
        if (fuBitmap != null) {
            fuBitmap.recycle();
            fuBitmap = null;
        }
        FuBuyCountLoader.getInstance(this).cancelRequests(this);
        super.onDestroy();
    }

    /**
     * Stops observing orders and data-manager events while the screen is not in front and hides
     * the preview dots; onResume restores both registrations.
     */
    @Override
    protected void onPause() {
        getContentResolver().unregisterContentObserver(contentObserver);
        dataManager.removeListener(this);
        fuLayout.hideDots();
        super.onPause();
    }

    /**
     * checkCommentResult runs on every resume, so returning from the store page opened by
     * startComment shows the comment result.
     */
    @Override
    protected void onResume() {
        getContentResolver().registerContentObserver(OrderStore.CONTENT_URI, true,
                contentObserver);
        dataManager.addListener(this);
        super.onResume();
        checkCommentResult();
    }

    /**
     * Passes selectedFu.clone() as params.fu, or, with no card selected, a clone of the group
     * after reset().
     */
    @Override
    protected PaymentParams buildPaymentParams(PaymentParams params) {
        LingFu fu = null;
        if (selectedFu == null) {
            fu = currentFu.clone();
            fu.reset();
        } else {
            fu = selectedFu.clone();
        }

        params.fu = fu;
        return params;
    }

    /**
     * Read once in onCreate; later preference changes take effect only when the screen is created
     * again.
     */
    private void loadCanComment() {
        canComment = FuPreferences.canComment(getApplicationContext());

    }

    /**
     * Requests the count for currentFu.fuName. onFinish runs after either outcome and shows the
     * counter only for a non-qingfu group with a non-zero count; e.g. buy_num 128 formats
     * fy_fu_buy_number with "128".
     */
    private void loadBuyNum() {
        if (currentFu == null) {
            return;
        }

        FuBuyCountLoader.getInstance(this).requestBuyCount(currentFu.fuName, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                buyNum = o.optInt("buy_num");
            }

            @Override
            public void onError(HttpError error) {
                buyNum = 0;
            }

            @Override
            public void onFinish() {
                if (currentFu == null || currentFu.isQingfu() || buyNum == 0) {
                    qingNumberText.setVisibility(View.GONE);
                } else {
                    qingNumberText.setVisibility(View.VISIBLE);
                    qingNumberText.setText(String.format(getString(R.string.fy_fu_buy_number), String.valueOf(buyNum)));
                }
            }
        }, this);
    }

    /**
     * Finds an unused card of the same type and subtype in the current data; unlike onCreate it
     * does not clamp fuType - 1 at 0.
     */
    private LingFu findRecommendFu() {
        return LingFuDataUtils.findUnusedLingFu(dataManager.getData(), fuType - 1, fuSubType);
    }

    /**
     * Shows buyText only when a recommendation exists and canComment is true; in every other case
     * its visibility is left as it was.
     */
    private void updateRecommendText() {
        recommendFu = findRecommendFu();
        if (recommendFu != null && canComment) {
            buyText.setVisibility(View.VISIBLE);
            String text = String.format(getString(R.string.fy_fu_tuijian), recommendFu.fuName);
            // Both spans use index 10, so the formatted fy_fu_tuijian text must be at least 10
            // characters long for setSpan to accept them.
            SpannableString spannable = new SpannableString(text);
            // 前 10 个字符着色，其余加下划线
            spannable.setSpan(new UnderlineSpan(), 10, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fy_lingfu_text)), 0, 10,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            buyText.setText(spannable);
        }
    }

    /**
     * Converts the solar Calendar to lunar and joins the cyclical year, month, day and hour
     * strings, each followed by its fy_year, fy_month, fy_day or fy_hour suffix.
     */
    private String getLunarDateText(Calendar nowCalen) {
        Lunar lunar = LunarConverter.solarToLunar(nowCalen);

        int year = lunar.getCyclicalYear();
        int month = lunar.getCyclicalMonth();
        int dayOfMonth = lunar.getCyclicalDay();
        int hourTime = lunar.getCyclicalTime();

        String text_year = Lunar.getCyclicalString(this, year);
        String text_month = Lunar.getCyclicalString(this, month);
        String text_day = Lunar.getCyclicalString(this, dayOfMonth);
        String text_hour = Lunar.getCyclicalString(this, hourTime);

        StringBuilder sb = new StringBuilder();
        sb.append(text_year).append(getString(R.string.fy_year)).append(text_month).append(getString(R.string.fy_month)).append(text_day)
                .append(getString(R.string.fy_day)).append(text_hour).append(getString(R.string.fy_hour));

        return sb.toString();
    }


    /**
     * Called from onCreate and from onDataLoaded on a rebuild, so it must work from currentFu
     * alone. The adapter is set before createViews because createViews asks it for the card,
     * bottom and top views.
     */
    private void setupFuLayout(ViewGroup layout) {
        fuLayout = new LingFuLayout(this);
        // Type 7 subtypes 3, 6, 7 and 9 use multi-fu cards and turn off the second card.
        if (fuType == 7) {
            if (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9) {
                fuLayout.noSecondCard = true;
            }
        }
        fuLayout.setAdapter(new LingFuAdapter());
        layout.addView(fuLayout);
        fuLayout.createViews();
        fuLayout.setOnLingFuListener(this);
        fuLayout.setBottomState(true, true);
        // nameText, statusImage, huafuImage, commentText, buyText and qingNumberText are assigned
        // only in LingFuAdapter.getBottomView. These lines rely on initLayout having asked the
        // adapter for the preview view.
        nameText.setText(currentFu.fuName);
        nameText.setVisibility(View.GONE);
        // A qingfu group offers the huafu button and the recommendation link; other groups hide
        // both.
        if (currentFu == null || currentFu.isQingfu()) {
            huafuImage.setVisibility(View.VISIBLE);
            updateRecommendText();
        } else {
            huafuImage.setVisibility(View.GONE);
            buyText.setVisibility(View.GONE);
        }

        // Same rule as loadBuyNum's onFinish, applied here for a count already known, e.g. on a
        // rebuild after onDataLoaded.
        if (currentFu == null || currentFu.isQingfu() || buyNum == 0) {
            qingNumberText.setVisibility(View.GONE);
        } else {
            qingNumberText.setVisibility(View.VISIBLE);
            qingNumberText.setText(String.format(getString(R.string.fy_fu_buy_number), String.valueOf(buyNum)));
        }
        // The gongxiao view tracks the click and shows the gongxiao text for the group's type and
        // id.
        fuLayout.gongxiaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelReasonTracker.trackGongXiaoClick(getApplicationContext());
                showGongXiaoDialog();
            }
        });

        // One-shot listener: it removes itself on the first layout pass so the entry animation
        // runs once per layout, when getHeight() is known. translationY goes from the full height
        // to 0 in the first half of 1000 ms, and the repeated 0 holds the cards still for the
        // second half.
        fuLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        fuLayout.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        ObjectAnimator translation = ObjectAnimator.ofFloat(
                                fuLayout,
                                "translationY", fuLayout.getHeight(), 0f, 0f);
                        translation.setDuration(1000);
                        translation.addListener(new SimpleAnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                fuLayout.setBottomState(true, true);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // After the slide-in the layout scrolls to the cards; this end
                                // callback then handles the guide, the fromFlag paths and the My
                                // LingFu jump.
                                fuLayout.scrollToCard(new SimpleAnimatorListener() {

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // Guides on the newest card, the last in the list, or on
                                        // the group itself when the list is empty.
                                        if (highlightPending && currentFu != null) {

                                            LingFu curFu = null;
                                            if (currentFu.list != null && currentFu.list.size() > 0) {
                                                curFu = currentFu.list
                                                        .get(currentFu.list.size() - 1);
                                            } else {
                                                curFu = currentFu;
                                            }
                                            showGuide(1, curFu);
                                        }
                                        // A list that already holds cards counts as a repeat qing,
                                        // tracked as success and again; an empty list is tracked
                                        // as the first qing.
                                        if (1 == fromFlag) {
                                            fuLayout.startPreview();
                                            if (currentFu.list.size() != 0) {
                                                CancelReasonTracker.trackQingSuccess(FyLingFuActivity.this,
                                                        currentFu.fuName);
                                                CancelReasonTracker.trackQingAgain(FyLingFuActivity.this,
                                                        currentFu.fuName);
                                            } else {
                                                CancelReasonTracker.trackFirstQing(FyLingFuActivity.this,
                                                        currentFu.fuName);
                                            }
                                        } else if (10000 == fromFlag) {
                                            // Only groups with more than one card take this path;
                                            // smaller groups were scheduled in onCreate.
                                            if (currentFu != null && currentFu.list != null && currentFu.list.size() > 1) {
                                                fuLayout.startPreview();
                                                fuLayout.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        currentFu.setFree();
                                                        if (selectedFu != null) {
                                                            selectedFu.setFree();
                                                        }
                                                        startPay(PaymentParams.PayType.QING);

                                                    }
                                                }, 3000);

                                            }

                                        } else if (actionCmd == 1 || actionCmd == 0 || actionCmd == -2) {
                                            // actionCmd -1, the value when not coming from My
                                            // LingFu, skips the jump. The id search runs only for
                                            // the group entry, whose getFuId() is null; e.g. a
                                            // match at position 2 scrolls there, a match at 0
                                            // calls onJumpFinished directly because no scroll
                                            // happens, and no match does nothing.
                                            int myLingfuIndex = -1;
                                            if (currentFu.getFuId() == null) {
                                                final List<LingFu> list = currentFu.list;
                                                final int listSize = list.size();
                                                for (int i = 0; i < listSize; i++) {
                                                    if (list.get(i).getFuId().equals(myLingFuId)) {
                                                        myLingfuIndex = i;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (myLingfuIndex > 0) {
                                                fuLayout.scrollToPosition(myLingfuIndex);
                                            } else if (myLingfuIndex == 0) {
                                                onJumpFinished();
                                            }
                                        }
                                    }
                                });
                            }
                        });
                        translation.start();
                    }
                });

        // Tip text for the special fu of this type and subtype, from getTeShuFuText.
        fuLayout.setTeShuFuTipText(getTeShuFuText(fuType, fuSubType));
    }

    /**
     * Picks the string-array resource at fuType - 1 and returns entry fuSubType; e.g. fuType 7
     * with subtype 4 reads entry 4 of teShuFuTexts[6]. Both values must be in range or the array
     * access throws.
     */
    private String getTeShuFuText(int fuType, int fuSubType) {
        Resources resources = this.getResources();
        String[] strings = resources.getStringArray(FuTextTables.teShuFuTexts[fuType - 1]);
        return strings[fuSubType];
    }

    /**
     * Shows the introduction at the given step, at full display width and not cancellable; callers
     * pass 0 from the menu, 4 to 6 from showGuide and 7 from the end-card guide.
     */
    private void showFuDialog(int guideStep) {
        final IntroductionDialog dialog = new IntroductionDialog(this, guideStep, true);

        Display mDisplay = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = mDisplay.getWidth();
        dialog.getWindow().setAttributes(p);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Records the time before leaving for the store so checkCommentResult can judge the visit on
     * return. A fy_version_channel of "gm" opens openGmComment, any other value the market page;
     * nothing happens while the comment offer is closed.
     */
    private void startComment() {
        if (FuPreferences.isCommentOpen(this.getApplicationContext())) {
            lastShowTime = System.currentTimeMillis();
            if (getString(R.string.fy_version_channel).equals("gm")) {
                DisplayUtils.openGmComment(this);
            } else {
                DisplayUtils.openMarketComment(this);
            }
        }

    }

    /**
     * Needs commentText, so getBottomView calls it right after binding that field. Both scales
     * pivot on the view center, and each one's end starts the other, so the text swings between
     * 0.8 and 1.0 every 600 ms until cancelled.
     */
    private void initAnimations() {
        if (commentText == null) {
            return;
        }
        scaleInAnim = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleInAnim.setDuration(600);
        scaleInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                commentText.setAnimation(scaleOutAnim);
                scaleOutAnim.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        scaleOutAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleOutAnim.setDuration(600);
        scaleOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                commentText.setAnimation(scaleInAnim);
                scaleInAnim.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        commentText.setAnimation(scaleInAnim);
    }

    /**
     * A reload happens only if something changed while the cards were shown. Result code 50 with
     * ext_flag (dataChanged) and ext_data (fuType) is always set, and the activity finishes.
     */
    @Override
    public void onCloseFinished() {
        if (dataChanged) {
            dataManager.reload();
        }
        Intent data = new Intent();
        data.putExtra("ext_flag", dataChanged);
        data.putExtra("ext_data", fuType);
        setResult(50, data);
        finish();
    }

    /**
     * Runs after the enter animation that onPaySuccess plays for a jiachi; refreshes the status
     * icon and drops the keep-screen-on flag set for that animation.
     */
    @Override
    public void onFuEnterFinished(int index) {
        refreshFuStatus();
        clearKeepScreenOn();
    }

    /**
     * Reloads data, then closes at once for type 7 subtypes 0 to 2; other groups wait for
     * onDataLoaded, which rebuilds the layout because pendingRefresh is set.
     */
    public void finishWithResult() {
        dataManager.reload();

        if (fuType == 7 && (fuSubType == 0 || fuSubType == 1 || fuSubType == 2)) {
            onCloseFinished();
        } else {
            pendingRefresh = true;

        }

    }

    /**
     * Does nothing while the layout ignores touches or with no card selected. A qingfu card
     * without kaiguang is offered kaiguang. Since && binds tighter than ||, the second test reads
     * (isKaiguang() && !isJiachi()) || isJiachi(), so any kaiguang or jiachi card gets a jiachi
     * payment.
     */
    @Override
    public void onFlipHintClick() {
        if (!fuLayout.isTouchEnabled()) {
            return;
        }

        if (selectedFu != null) {
            if (selectedFu.isQingfu() && !selectedFu.isKaiguang()) {
                payKaiguang();
            } else if (selectedFu.isKaiguang() && !selectedFu.isJiachi()
                    || selectedFu.isJiachi()) {
                payJiachi();// 付费加持。
            }
        }
    }

    /**
     * Icon priority is jiachi, then kaiguang, then qingfu; a card with none of these flags keeps
     * the previous icon because resId stays 0. With no selection the icon returns to
     * fy_lingfu_qing, huafu is hidden and the bottom bar is reset. updateCommentState follows in
     * both cases.
     */
    private void refreshFuStatus() {
        if (selectedFu != null) {
            int resId = 0;
            if (selectedFu.isJiachi()) {
                resId = R.drawable.fy_lingfu_jia_more;
            } else if (selectedFu.isKaiguang()) {
                resId = R.drawable.fy_lingfu_jia;
            } else if (selectedFu.isQingfu()) {
                resId = R.drawable.fy_lingfu_kai;
            }
            if (resId != 0) {
                statusImage.setImageResource(resId);
                statusImage.setVisibility(View.VISIBLE);
            }
            if (selectedFu.isQingfu()) {
                huafuImage.setVisibility(View.VISIBLE);
            }
        } else {
            statusImage.setImageResource(R.drawable.fy_lingfu_qing);
            huafuImage.setVisibility(View.GONE);
            if (fuLayout != null) {
                fuLayout.setBottomState(true, true);
            }
        }
        updateCommentState();
    }

    /**
     * Three cases: a selected card that is free, qingfu, jiachi or kaiguang stops the pulse and
     * hides the text; otherwise, when the group is missing or not free, the text follows the
     * comment preferences; a free group stops the pulse and hides it. Only the middle case sets
     * the bottom state and returns early.
     */
    private void updateCommentState() {
        boolean commentOpen = FuPreferences.isCommentOpen(getApplicationContext());
        boolean commentReady = FuPreferences.isCommentReady(this);
        if (commentText != null) {
            if (selectedFu != null && (selectedFu.isFree() || selectedFu.isQingfu() || selectedFu.isJiachi()
                    || selectedFu.isKaiguang())) {
                if (commentText.getAnimation() != null) {
                    commentText.getAnimation().cancel();
                }
            } else if (currentFu == null || !currentFu.isFree()) {
                boolean showComment = commentOpen && commentReady;
                // Type 7 subtypes 3 and above keep the comment text hidden whatever the
                // preferences say.
                if (fuType == 7 && fuSubType >= 3) {
                    showComment = false;
                }
                commentText.setText(showComment ? getString(R.string.fy_fu_qianming_comment_text) : "");
                commentText.setVisibility(showComment ? View.VISIBLE : View.GONE);
                if (showComment) {
                    // A view with no attached animation gets scaleInAnim back before the pulse
                    // starts.
                    if (commentText.getAnimation() == null) {
                        commentText.setAnimation(scaleInAnim);
                    }
                    commentText.getAnimation().start();
                }
                if (fuLayout != null) {
                    // Precedence makes this selectedFu == null || (!isFree() && !isQingfu()), so a
                    // selected free or qingfu card gives false.
                    boolean showBottom = selectedFu == null || !selectedFu.isFree() && !selectedFu.isQingfu();
                    fuLayout.setBottomState(!commentOpen, showBottom);
                }
                return;
            } else {
                if (commentText.getAnimation() != null) {
                    commentText.getAnimation().cancel();
                }
            }
            commentText.setVisibility(View.GONE);
            commentText.setText("");
        }
    }

    /**
     * Refreshes the status, hides the buy count and, after a delay, opens the group label editor
     * in mode 0. The delay is 200 ms, or 2000 ms for type 7 subtypes 3, 6 and 7 when the group
     * holds exactly one card.
     */
    @Override
    public void onCardChanged(int index) {
        refreshFuStatus();
        int delay = 200;
        if (fuType == 7) {
            if (fuSubType == 3 || fuSubType == 6 || fuSubType == 7) {
                if (currentFu.list.size() == 1) {
                    delay = 2000;
                }
            }

        }

        if (qingNumberText != null) {
            qingNumberText.setVisibility(View.GONE);
        }

        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                showLabelDialog(currentFu.userLabel, 0);
            }
        }, delay);
        updateRecommendText();
    }

    /**
     * Same rule as at the end of the entry animation: the step-6 guide for the newest card while
     * highlightPending is set.
     */
    @Override
    public void onMoveFinished() {
        if (highlightPending && currentFu != null) {
            LingFu curFu = null;
            if (currentFu.list != null && currentFu.list.size() > 0) {
                curFu = currentFu.list.get(currentFu.list.size() - 1);
            } else {
                curFu = currentFu;
            }
            showGuide(1, curFu);

        }
    }

    /**
     * Replays the My LingFu request by clicking a bottom-bar view, which routes through onClick: 1
     * clicks the status image (payment or ad lock), 0 the huafu button. Other values and unbound
     * views do nothing.
     */
    @Override
    public void onJumpFinished() {
        if (actionCmd == 1) {
            if (statusImage != null) {
                statusImage.performClick();
                return;
            }
        }
        if (actionCmd == 0) {
            if (huafuImage != null)
                huafuImage.performClick();
        }
    }

    /**
     * Validation order: in mode 0, an empty name while the label has a labelName shows a reminder
     * alert; then names over 4 characters and addresses over 16 characters are refused with a
     * toast. Entries that pass are written into the UserLabel held as the dialog's data.
     */
    private void saveLabel(final int copyType) {
        // 收集数据
        final View dlgView = labelDialog.getContentView();
        EditText name = (EditText) ViewUtils.findInView(dlgView, R.id.fy_fu_qianming_edit_name);
        final TextView time = (TextView) ViewUtils.findInView(dlgView, R.id.fy_fu_qianming_text_time);
        EditText addr = (EditText) ViewUtils.findInView(dlgView, R.id.fy_fu_qianming_edit_addr);
        EditText wish = (EditText) ViewUtils.findInView(dlgView, R.id.fy_fu_qianming_edit_wish);
        final String labelName = name.getText().toString();
        final String labelTime = time.getText().toString();
        final String labelAddr = addr.getText().toString();
        final String labelWish = wish.getText().toString();
        // 原先标签中保存的数据
        final UserLabel label = (UserLabel) labelDialog.getData();
        AlertDialog dialog = null;
        if (copyType == 0 && TextUtils.isEmpty(labelName)
                && !TextUtils.isEmpty(label.labelName)) {// 原来就有名字，这次没填写
            dialog = createAlertDialog(R.string.fy_fu_qianming_tips_1,
                    R.string.fy_fu_qianming_notice_4, R.string.fy_fu_qianming_btn_later,
                    R.string.fy_fu_qianming_btn_now, dismissListener);
            dialog.show();

            return;
        } else if (labelName.length() > 4) {
            Toast.makeText(this, R.string.fy_lingfu_qianming_notice_name,
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (labelAddr.length() > 16) {
            Toast.makeText(this, R.string.fy_lingfu_qianming_notice_addr,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Type 7 subtype 4 uses the second editor layout, whose jiaren field is taken from
        // EditBySpaceLayout.toString().
        if (fuType == 7 && fuSubType == 4) {
            EditBySpaceLayout ebsLayout = (EditBySpaceLayout) ViewUtils.findInView(dlgView, R.id.jiaren);
            String jiarenAll = ebsLayout.toString();
            label.jiaRen = jiarenAll;
        }

        label.name = labelName;
        label.time = labelTime;
        label.addr = labelAddr;
        label.wish = labelWish;
        // A chained label only saves the entries locally and opens the next label in mode 1
        // instead of submitting. Calendar.MONTH is stored 0-based, e.g. March as "2", which
        // matches how showLabelDialog feeds it back into Calendar.MONTH.
        if (label.next != null) {
            String lunarTime;
            String datas1, datas2, datas3, datas4;
            datas1 = datas2 = datas3 = datas4 = "";
            // The picked date lives in the time view's tag; it is null when no date was chosen or
            // prefilled, and the date fields are then saved as empty strings.
            Calendar c = (Calendar) time.getTag();
            if (c == null) {
                lunarTime = "";
            } else {
                lunarTime = "lunar =新"
                        + "year:" + c.get(Calendar.YEAR) + " month:" + (c.get(Calendar.MONTH) + 1) + " day:" + c.get(Calendar.DAY_OF_MONTH) + " hour:"
                        + c.get(Calendar.HOUR_OF_DAY);
                datas1 = c.get(Calendar.YEAR) + "";
                datas2 = c.get(Calendar.MONTH) + "";
                datas3 = c.get(Calendar.DAY_OF_MONTH) + "";
                datas4 = c.get(Calendar.HOUR_OF_DAY) + "";
            }

            FuPreferences.saveLastLabel(
                    this,
                    labelName,
                    datas1,
                    datas2,
                    datas3,
                    datas4,
                    labelAddr,
                    labelWish);
            labelDialog.dismiss();
            showLabelDialog(label.next, 1);
            return;
        }

        // The last label in a chain asks for confirmation, and only the positive button starts the
        // save.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    saveLabelInBackground(copyType, time, labelName, labelAddr, labelWish);
                }
            }
        };

        dialog = createAlertDialog(R.string.fy_base_tips,
                R.string.fy_fu_qianming_notice_3,
                R.string.fy_base_ok, R.string.fy_base_cancel,
                listener);

        dialog.show();

    }

    /**
     * Both buttons share one listener, so every listener passed here must check which; nevText
     * labels the negative button.
     */
    private AlertDialog createAlertDialog(int titleId, int msgId, int posText, int nevText, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(msgId)
                .setTitle(titleId)
                .setNegativeButton(nevText, listener)
                .setPositiveButton(posText, listener)
                .create();
        return dialog;
    }

    private void clearKeepScreenOn() {
        // 允许屏幕休眠
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Closes the editor and shows the waiting dialog on the calling thread, then on a new thread
     * submits the label and, in mode 0, saves the entries. The stored row holds name, year, month,
     * day, hour, address and wish, with empty date fields when no date was picked.
     */
    private void saveLabelInBackground(final int copyType, final TextView time, final String labelName, final String labelAddr, final String labelWish) {
        labelDialog.dismiss();
        if (loadingDialog == null) {

            loadingDialog = new WaitingDialog(getActivity(), getString(R.string.fy_msg_loading));
        }
        loadingDialog.show();

        // Read before the thread starts, so the worker uses the Calendar chosen at save time.
        final Calendar c = (Calendar) time.getTag();

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                submitFuLabel();
                String datas1, datas2, datas3, datas4;
                datas1 = datas2 = datas3 = datas4 = "";
                if (copyType == 0) {

                    if (c == null) {

                        FuPreferences.saveLastLabel(getApplicationContext(),
                                labelName, "", "", "", "", labelAddr, labelWish);

                    } else {

                        datas1 = c.get(Calendar.YEAR) + "";
                        datas2 = c.get(Calendar.MONTH) + "";
                        datas3 = c.get(Calendar.DAY_OF_MONTH) + "";
                        datas4 = c.get(Calendar.HOUR_OF_DAY) + "";

                        FuPreferences.saveLastLabel(getApplicationContext(),
                                labelName, datas1, datas2, datas3, datas4, labelAddr, labelWish);
                    }
                }

            }
        };

        new Thread(runnable).start();
    }


    /**
     * Sends selectedFu through FuManager.submitLabel. Both callbacks close the waiting dialog and
     * post their UI work, the error toast or handleBuyResult, with runOnUiThread.
     */
    private void submitFuLabel() {
        FuManager.getInstance().submitLabel(this.getApplicationContext(), selectedFu, new HttpCallback<JSONObject>() {

            @Override
            public void onError(HttpError error) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FyLingFuActivity.this.getApplicationContext(), R.string.fy_network_error, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }

            @Override
            public void onSuccess(final JSONObject data) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleBuyResult(data);
                    }
                });
            }

        });

    }

    /**
     * A code of 1 means success: the group label is copied onto the selected card, saved into its
     * order, the card redrawn and data reloaded, then either the edit guide or, for a label
     * written from the huafu flow, the huafu action dialog follows. Any other code shows the
     * server's msg.
     */
    private void handleBuyResult(JSONObject json) {
        boolean success = json.optInt("code") == 1;
        if (success) {
            // 设置标签
            selectedFu.userLabel = currentFu.userLabel;
            OrderHelper.updateOrderLabel(
                    getApplicationContext(), selectedFu, selectedFu.fuId);
            // 更新布局界面
            fuLayout.refreshCurrentCard();
            CancelReasonTracker.trackLabelSaved(getApplicationContext());
            dataManager.reload();
            if (!pendingLabel) {
                showGuide(0, selectedFu);
            } else {
                pendingLabel = false;
                showFuActionDialog();
            }
            // 记录最近被激活的符咒类型
            LingFuDataUtils.selectedType = currentFu.getId();
            // 数据改变了
            dataChanged = true;

        } else {
            // 提示错误
            Toast.makeText(getApplicationContext(), json.optString("msg"), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Starts FuDataLoader with argument 1 only when preferences report a sync is due; called
     * before the label editor opens from the top image.
     */
    private void syncFuData() {
        if (FuPreferences.needSync(getApplicationContext())) {
            // 同步数据
            FuDataLoader loader = new FuDataLoader(getApplicationContext(), 1);
            loader.execute();
        }
    }

    /**
     * Acts only while a store visit is pending. The threshold is getCommentSeconds with default 6,
     * converted to ms; e.g. returning after 10 s against 6 s counts as done and closes the offer,
     * after 3 s it fails. lastShowTime is reset, so each visit is judged once.
     */
    private void checkCommentResult() {
        if (FuPreferences.isCommentOpen(getApplicationContext())) {
            if (lastShowTime > 0) {
                int delay = FuPreferences.getCommentSeconds(getApplicationContext(), 6) * 1000;
                long offset = System.currentTimeMillis() - lastShowTime;
                boolean result = false;
                if (offset >= delay) {
                    FuPreferences.setCommentOpen(getApplicationContext(), false);
                    result = true;
                }

                lastShowTime = -1;
                showCommentResult(result);
            }
        }
    }

    /**
     * Replaces any open result dialog, ignoring errors from dismiss and show. The width is the
     * display minus 29 dp. Only the success dialog, once dismissed, marks the group and card free
     * and starts a QING payment; its cancel button is handled in onClick.
     */
    private void showCommentResult(boolean success) {
        if (commentDialog != null) {
            if (commentDialog.isShowing()) {
                try {
                    commentDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }

        commentDialog = new Dialog(this, R.style.OMSMMCDialog);
        commentDialog.setContentView(success ? R.layout.fy_layout_fu_dialog_comment_success
                : R.layout.fy_layout_fu_dialog_comment_fail);
        commentDialog.setCancelable(false);
        commentDialog.setCanceledOnTouchOutside(false);
        Display mDisplay = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = commentDialog.getWindow().getAttributes();
        p.width = mDisplay.getWidth() - DisplayUtils.dipToPx(this, 29);
        commentDialog.getWindow().setAttributes(p);
        commentDialog.findViewById(R.id.fy_fu_dialog_comment_cancel).setOnClickListener(this);
        if (success) {
            commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    currentFu.setFree();
                    if (selectedFu != null) {
                        selectedFu.setFree();
                    }
                    startPay(PaymentParams.PayType.QING);
                }
            });
        }
        try {
            commentDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * First applies the highlight flags left by the last bindCard to the flip hint and tip text.
     * -1 clears the selection and hides both, with the first setBottomState argument true only if
     * a card was chosen before. A position at or past the list size keeps the previous selectedFu.
     */
    @Override
    public void onPositionChanged(int index) {
        if (redHighlight) {
            fuLayout.showFlipHintView();
        } else {
            fuLayout.hideFlipHint();
        }
        if (yellowHighlight) {
            fuLayout.showTipText();
        } else {
            fuLayout.hideShiXiaoTip();
        }

        if (-1 == index) {
            selectedFu = null;
            fuLayout.setBottomState(-1 != selectedIndex, true);
            fuLayout.hideFlipHint();
            fuLayout.hideShiXiaoTip();
        } else {
            selectedIndex = index;
            fuLayout.setBottomState(false, false);

            if (currentFu.list != null && currentFu.list.size() > selectedIndex) {
                selectedFu = currentFu.list.get(selectedIndex);
            }
        }

        refreshFuStatus();
    }

    /**
     * Runs after the leave animation played for a kaiguang; clears keep-screen-on and shows the
     * step-4 or step-5 guide for the selected card.
     */
    @Override
    public void onFuLeaveFinished(int index) {
        refreshFuStatus();
        // 擦除屏幕长亮标记，
        clearKeepScreenOn();

        showGuide(0, selectedFu);
    }

    /**
     * Called by FuDataManager after a reload. needRefresh re-reads currentFu and starts the
     * preview in the existing layout; pendingRefresh builds a new layout, which replays the entry
     * animation. Each flag is cleared before its work, so one reload serves each request once.
     */
    @Override
    public void onDataLoaded(List<List<DadeFuyunItemsCreator.LingFuWrapper>> data) {
        if (needRefresh) {
            needRefresh = false;
            currentFu = LingFuDataUtils.findPlacedLingFu(data, fuType - 1, fuSubType);
            fuLayout.startPreview();
        }

        if (pendingRefresh) {
            pendingRefresh = false;

            FrameLayout contentLayout = (FrameLayout) ViewUtils.findInActivity(this, R.id.fy_fu_operation);
            // The old layout must leave the container before setupFuLayout adds the new one, which
            // also binds a new set of bottom-bar views.
            contentLayout.removeView(fuLayout);
            currentFu = LingFuDataUtils.findPlacedLingFu(data, fuType - 1, fuSubType);
            setupFuLayout(contentLayout);
            dataChanged = true;
        }
    }

    /**
     * With withdrawal allowed the second bottom element is hidden and pendingHide makes bindCard
     * collapse the multi-fu view of card 0.
     */
    @Override
    public void onOpenFinished(boolean withdrawEnable) {
        fuLayout.setBottomState(false, !withdrawEnable);

        if (withdrawEnable) {
            pendingHide = true;
        } else {
            pendingHide = false;
        }
    }

    /**
     * Every payment marks the data changed and reloads. QING returns early and relies on
     * needRefresh in onDataLoaded. KAIGUANG and JIACHI update the selected card in place and play
     * an animation with the screen kept on; onFuLeaveFinished and onFuEnterFinished clear that
     * flag. Unknown types return without it.
     */
    @Override
    public void onPaySuccess(String type) {
        super.onPaySuccess(type);
        dataChanged = true;
        dataManager.reload();
        // type arrives as a decimal string and is mapped to the enum by PayType.valueOf(int).
        switch (PaymentParams.PayType.valueOf(Integer.valueOf(type).intValue())) {
            case QING:
                needRefresh = true;
                return;
            case KAIGUANG:
                selectedFu.setKaiguang();
                selectedFu.lastTime = System.currentTimeMillis();
                // The first kaiguang time is this payment's time; bindCard and showFuDetailDialog
                // measure grace periods from it.
                selectedFu.firstKaiGuangTime = selectedFu.lastTime;
                fuLayout.playFuLeave();
                break;
            case JIACHI:
                selectedFu.setJiachi();
                selectedFu.lastTime = System.currentTimeMillis();

                // 加持需要加持次数的记录了
                if (selectedFu.jiachiNumber != 0) {
                    // jiachiNumber counts jiachi within a window of jiachiNumber × 60 days
                    // (1000·60·60·24·60 ms per count) from firstJiachiTime. E.g. count 2 with the
                    // first jiachi 100 days ago becomes 3; at 130 days the 120-day window has
                    // passed, so the count restarts at 1 from now.
                    if ((System.currentTimeMillis() - selectedFu.firstJiachiTime) > selectedFu.jiachiNumber * 1000L * 60L * 60L * 24L * 60L) {//如果之前的加持时间太长了，则用现在的时间当第一次加持的时间，
                        selectedFu.firstJiachiTime = System.currentTimeMillis();
                        selectedFu.jiachiNumber = 1;
                    } else {
                        selectedFu.jiachiNumber = selectedFu.jiachiNumber + 1;
                    }
                } else {
                    // First jiachi: the window starts now and the count becomes 1.
                    selectedFu.firstJiachiTime = System.currentTimeMillis();
                    selectedFu.jiachiNumber++;
                }

                fuLayout.playFuEnter();
                break;
            default:
                return;
        }

        // Reached only by KAIGUANG and JIACHI.
        keepScreenOn();
    }

    private void keepScreenOn() {
        // 启用屏幕长亮标记
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Shows one card enlarged in a dialog the size of the display minus 29 dp; a tap anywhere on
     * it closes it, and its wallpaper button is handled in onClick. itemType 1 uses the shared
     * fuBitmap; other values decode the tapped FiveFuView image, tint it and store fiveFuIndex on
     * curFu for the wallpaper save.
     */
    private void showFuDetailDialog(final int index, final LingFu curFu, final int itemType, final View view, final int fiveFuIndex) {
        final Dialog dialog = new Dialog(this, R.style.OMSMMCDialog);
        View form = LayoutInflater.from(this).inflate(R.layout.fy_layout_fu_item3, null);
        form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        dialog.setContentView(form);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Display mDisplay = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        form.findViewById(R.id.fy_fu_item_preoption).setOnClickListener(this);
        p.width = mDisplay.getWidth() - DisplayUtils.dipToPx(this, 29);
        p.height = mDisplay.getHeight() - DisplayUtils.dipToPx(this, 29);
        dialog.getWindow().setAttributes(p);

        LingFuAdapter adapter = (LingFuAdapter) fuLayout.getAdapter();
        // The timestamps and label come from the adapter's card at index; curFu only receives
        // fiveFuIndex.
        final LingFu lingFu = adapter.getFuAt(index);

        final FuView fuView = (FuView) ViewUtils.findInView(form, R.id.fy_fu_item_fuview);
        ImageView bgImageView = (ImageView) ViewUtils.findInView(form, R.id.fu_bg);
        fuView.setFontSize(2f);
        final ImageView huafuView = (ImageView) ViewUtils.findInView(form, R.id.fy_fu_item_bcklight);
        final ShapeFlowView flowView = (ShapeFlowView) ViewUtils.findInView(form, R.id.fy_fu_item_flow);

        Bitmap bg = null;
        if (itemType == 1) {
            if (fuBitmap == null) {
                // Loaded lazily the same way as in getCardView, so both share one bitmap.
                fuBitmap = LingFuDataUtils.loadFuBitmap(this, currentFu);
            }
            bg = fuBitmap;
        } else {
            curFu.fiveFuIndex = fiveFuIndex;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ((FiveFuView) view).resId);
            bg = LingFuDataUtils.tintBitmap(this, bitmap);
        }
        fuView.setImageBitmap(bg);
        // The label is drawn only when its name, time or address is non-empty.
        fuView.setUserLabel((lingFu.userLabel != null && (!TextUtils.isEmpty(lingFu.userLabel.name) || !TextUtils.isEmpty(lingFu.userLabel.time) || !TextUtils
                .isEmpty(lingFu.userLabel.addr))) ? lingFu.userLabel : null);

        // Timestamps are in milliseconds, so the constants below are day spans: 1296000000 is 15
        // days, 3888000000 is 45, 5184000000 is 60, 31536000000 is 365, 32832000000 is 380 and
        // 35424000000 is 410. The state rules match bindCard.
        long now = System.currentTimeMillis();
        final Long firstBuyTime = lingFu.firstBuyTime;
        Long lastTime = lingFu.lastTime;
        Long firstKaiGuangTime = lingFu.firstKaiGuangTime;
        Long firstJiachiTime = lingFu.firstJiachiTime;
        if (lingFu.isJiachi()) {

            bgImageView.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
            long lastJiachiTimeAdding = 0;
            // Grace added to the jiachi deadlines only when the first jiachi came within 60 days
            // of purchase: the unused part of 15 days from purchase to kaiguang plus the unused
            // part of 45 days from kaiguang to jiachi. E.g. kaiguang on day 5 and jiachi on day 20
            // give 10 + 30 = 40 days.
            if (firstJiachiTime - firstBuyTime < 5184000000L) {
                long lastKaiguangTimeAdding = 0;
                if (firstKaiGuangTime - firstBuyTime >= 1296000000L) {
                    lastKaiguangTimeAdding = 0;
                } else {
                    lastKaiguangTimeAdding = 1296000000L - (firstKaiGuangTime - firstBuyTime);
                }
                lastJiachiTimeAdding = lastKaiguangTimeAdding
                        + (firstJiachiTime - firstKaiGuangTime >= 3888000000L ? 0 : 3888000000L - (firstJiachiTime - firstKaiGuangTime));
            }

            int fuShowFlag;
            // Overdue only when the first jiachi is older than jiachiNumber × 60 days plus grace
            // and the last action older than 60 days plus grace; e.g. count 1 with 40 days of
            // grace turns red after 100 days. The pulse animator is kept in the view tag so later
            // shows reuse it.
            if (now - firstJiachiTime > lingFu.jiachiNumber * 5184000000L + lastJiachiTimeAdding
                    && now - lastTime > 5184000000L + lastJiachiTimeAdding) {
                ObjectAnimator animator = (ObjectAnimator) fuView.getTag();
                if (animator == null) {
                    animator = ObjectAnimator.ofFloat(fuView, "alpha", 0.65f, 1.0f, 0.65f);
                    animator.setDuration(2000);
                    // Repeat mode 2 is REVERSE and count -1 is INFINITE, so alpha swings between
                    // 0.65 and 1.0 without end.
                    animator.setRepeatMode(2);
                    animator.setRepeatCount(-1);
                }
                if (!animator.isRunning()) {
                    animator.start();
                    fuView.setTag(animator);
                }
                fuShowFlag = R.drawable.fy_flxt_bg_red;
            } else {
                ValueAnimator animator = (ObjectAnimator) fuView.getTag();
                if (animator != null) {
                    animator.cancel();
                    fuView.setAlpha(1.0f);
                }
                bgImageView.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                fuShowFlag = 0;
            }
            fuView.setBackgroundResource(fuShowFlag);

            // Past 365 days plus the jiachi window and grace the card counts as expired: glow,
            // pulse and falling dots stop.
            if (now - lastTime > 31536000000L + lingFu.jiachiNumber * 5184000000L + lastJiachiTimeAdding) {
                huafuView.setVisibility(View.INVISIBLE);
                ValueAnimator animator = (ObjectAnimator) fuView.getTag();
                if (animator != null) {
                    animator.cancel();
                    fuView.setAlpha(1.0f);
                }
                flowView.stopFlow();
                flowView.setVisibility(View.INVISIBLE);
            } else {
                flowView.setVisibility(View.VISIBLE);
                if (!flowView.hasShapes()) {
                    List<ShapeEntity> listShape = new ArrayList<ShapeEntity>();
                    // Thirty falling dots are created only while the flow view has no shapes;
                    // later shows just restart the flow.
                    for (int i = 0; i < 30; i++) {
                        listShape.add(new FallingDot(Math.random() * 40, form));
                    }
                    // 然后设置这些形状，设置该属性后才会开始执行
                    flowView.setShapeEntity(listShape);
                }
                flowView.startFlow();
                huafuView.setVisibility(View.VISIBLE);
                ObjectAnimator animator = (ObjectAnimator) huafuView.getTag();
                if (animator == null) {
                    animator = ObjectAnimator.ofFloat(huafuView,
                            "alpha", 0.0f, 1.0f, 0.0f);
                    animator.setDuration(6000);
                    animator.setRepeatMode(2);
                    animator.setRepeatCount(-1);
                    huafuView.setTag(animator);
                }
                animator.start();
            }

        } else if (lingFu.isKaiguang()) {

            bgImageView.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
            long lastKaiguangTimeAdding = 0;
            // Kaiguang grace is the unused part of 15 days from purchase to lastTime; e.g. a
            // kaiguang 5 days after purchase gives 10 days, so the yellow pulse starts 55 days
            // after it.
            if (lastTime - firstBuyTime >= 1296000000L) {
                lastKaiguangTimeAdding = 0;
            } else {
                lastKaiguangTimeAdding = 1296000000L - (lastTime - firstBuyTime);
            }

            if (now - lastTime > 3888000000L + lastKaiguangTimeAdding) {
                bgImageView.setBackgroundResource(R.drawable.fy_lingfu_default);
                ObjectAnimator animator = (ObjectAnimator) fuView.getTag();
                if (animator == null) {
                    animator = ObjectAnimator.ofFloat(
                            fuView,
                            "alpha", 0.65f, 1.0f, 0.65f);
                    animator.setDuration(2000);
                    animator.setRepeatMode(2);
                    animator.setRepeatCount(-1);
                }
                if (!animator.isRunning()) {
                    animator.start();
                    fuView.setTag(animator);
                }
                fuView.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);

            } else {
                bgImageView.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                fuView.setBackgroundResource(0);
                ValueAnimator animator = (ObjectAnimator) fuView.getTag();
                if (animator != null) {
                    animator.cancel();
                    fuView.setAlpha(1.0f);
                }
            }
            // The glow stays for 410 days plus grace after the last action.
            if (now - lastTime <= 35424000000L + lastKaiguangTimeAdding) {
                huafuView.setVisibility(View.VISIBLE);
                ObjectAnimator animator = (ObjectAnimator) huafuView.getTag();
                if (animator == null) {
                    animator = ObjectAnimator.ofFloat(huafuView,
                            "alpha", 0.0f, 1.0f, 0.0f);
                    animator.setDuration(6000);
                    animator.setRepeatMode(2);
                    animator.setRepeatCount(-1);
                    huafuView.setTag(animator);
                }
                animator.start();
            } else {
                huafuView.setVisibility(View.INVISIBLE);
                ValueAnimator animator = (ObjectAnimator) fuView.getTag();
                if (animator != null) {
                    animator.cancel();
                    fuView.setAlpha(1.0f);
                }
            }
        } else if (lingFu.isQingfu()) {
            // A plain qingfu pulses yellow once more than 15 days have passed since purchase.
            if (now - firstBuyTime > 1296000000L) {
                fuView.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);
                ObjectAnimator animator = (ObjectAnimator) fuView.getTag();
                if (animator == null) {
                    animator = ObjectAnimator.ofFloat(
                            fuView,
                            "alpha", 0.65f, 1.0f, 0.65f);
                    animator.setDuration(2000);
                    animator.setRepeatMode(2);
                    animator.setRepeatCount(-1);
                }
                if (!animator.isRunning()) {
                    animator.start();
                    fuView.setTag(animator);
                }
            } else {
                fuView.setBackgroundResource(0);
                ValueAnimator animator = (ObjectAnimator) fuView.getTag();
                if (animator != null) {
                    animator.cancel();
                    fuView.setAlpha(1.0f);
                }
            }

            // Within 380 days of lastTime the expiry tip is hidden and yellowHighlight cleared;
            // beyond that only the pulse stops.
            if (now - lastTime <= 32832000000L) {
                fuLayout.hideShiXiaoTip();

                yellowHighlight = false;
            } else {
                ValueAnimator animator = (ObjectAnimator) fuView.getTag();
                if (animator != null) {
                    animator.cancel();
                    fuView.setAlpha(1.0f);
                }
            }

        }
        dialog.show();

    }

    /**
     * The burn request's RESULT_BURNT with isHuaFuSuccess finishes with a reload. RESULT_LEFT
     * closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FuNavigator.REQUEST_HUAFU && resultCode == HuafuActivity.RESULT_BURNT) {
            if (data != null) {
                boolean isHuaFuSuccess = data.getBooleanExtra("isHuaFuSuccess", false);
                if (isHuaFuSuccess) {
                    Toast.makeText(getApplicationContext(),
                            R.string.huaFuTip4, Toast.LENGTH_SHORT).show();
                    // finishWithResult reloads, then either closes this screen or waits for
                    // onDataLoaded to rebuild it.
                    finishWithResult();
                }
            }

        } else if (requestCode == FuNavigator.REQUEST_HUAFU && resultCode == HuafuActivity.RESULT_LEFT) {
            getActivity().finish();
        }
    }

    /**
     * super is not called, so this method itself does not finish the activity. It hides a visible
     * guide, then either hides the preview dots and stops, or resets the bottom bar and passes a
     * tap to the layout.
     */
    @Override
    public void onBackPressed() {
        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
        }

        if (fuLayout != null) {
            if (fuLayout.isPreviewing) {
                fuLayout.hideDots();
                return;
            }
            fuLayout.setBottomState(true, true);
            fuLayout.performTap();
        }
    }

    /**
     * Dispatches by view id for the views this activity binds, and by identity for buyText.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fy_fu_operation_item_bottom_status_image) {
            // With ads enabled, no selection or a selected non-qingfu card first shows the ad lock
            // dialog; a granted reward then reaches handleTopClick through onVideoReward.
            if (GmAdManager.Companion.getInstanceLazy().isAdEnabled() && (selectedFu == null || !selectedFu.isQingfu())) {
                showAdLockDialog();
            } else {
                handleTopClick();
            }
        } else if (v.getId() == R.id.huafu) {
            if (!fuLayout.isTouchEnabled())
                return;

            CancelReasonTracker.trackHuafuClick(getApplicationContext());
            CancelReasonTracker.trackHuafuEnter(getApplicationContext());
            if (selectedFu != null) {
                // A card without a label name is first offered the label editor through the choice
                // dialog.
                if (selectedFu.userLabel == null
                        || selectedFu.userLabel.name == null) {
                    showLabelChoiceDialog();
                } else {
                    showFuActionDialog();
                }
            } else {
                // Without a selected card only a toast appears.
                Toast.makeText(this, R.string.xianQingFu, Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (v.getId() == R.id.fy_fu_item_top_image) {
            if (!fuLayout.isTouchEnabled())
                return;
            // Syncs first when due, then opens the group label in mode 0, prefilled from the last
            // saved label.
            syncFuData();
            showLabelDialog(currentFu.userLabel, 0);
        } else if (v.getId() == R.id.fy_top_back_image) {
            onBackPressed();
        } else if (v.getId() == R.id.fy_top_menu_image) {
            CancelReasonTracker.trackMenuClick(getApplicationContext());
            showFuDialog(0);
        } else if (v.getId() == R.id.fy_fu_item_preoption) {
            // Saves the selected card's flags, id and fiveFuIndex for the wallpaper, then starts
            // the chooser; setAction replaces SET_WALLPAPER, so the intent's action is
            // LIVE_WALLPAPER_CHOOSER.
            FuWallpaperHelper.saveWallpaperFu(this, selectedFu.getFlags(), selectedFu.getFuId(), selectedFu.fiveFuIndex);
            Intent it = new Intent("android.intent.action.SET_WALLPAPER");
            it.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            startActivity(it);
            Toast.makeText(this, getString(R.string.fy_wallpager_choice, getString(R.string.app_name)), Toast.LENGTH_LONG).show();
        } else if (v.getId() == R.id.fy_fu_dialog_comment_cancel) {
            try {
                if (commentDialog != null) {
                    commentDialog.dismiss();
                }
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.fy_fu_operation_item_bottom_comment_text) {
            startComment();
        } else if (v == buyText) {
            // With no recommendation the tap only hides the link; otherwise the recommended fu
            // opens and this screen finishes.
            if (recommendFu == null) {
                buyText.setVisibility(View.GONE);
                return;
            }
            CancelReasonTracker.trackRecommendClick(getApplicationContext());
            FuNavigator.openFu(this, recommendFu.getType(), recommendFu.getId());
            finish();
        }
    }

    /**
     * Decision for the status image: no selection runs payFreeQing; qingfu without kaiguang pays
     * kaiguang; kaiguang without jiachi pays jiachi at once; a jiachi card pays again directly
     * while a highlight shows, otherwise after a confirmation dialog; any other card does nothing.
     */
    private void handleTopClick() {
        if (!fuLayout.isTouchEnabled()) {
            return;
        }
        if (selectedFu != null) {
            if (selectedFu.isQingfu() && !selectedFu.isKaiguang()) {
                payKaiguang();
            } else {
                if (!selectedFu.isKaiguang() || selectedFu.isJiachi()) {
                    if (!selectedFu.isJiachi()) {
                        return;
                    }
                    if (!redHighlight && !yellowHighlight) {
                        // 未到加持期时先确认是否继续加持
                        final Dialog dialog = new Dialog(this, R.style.OMSMMCDialog);
                        dialog.setContentView(R.layout.fy_layout_fu_dialog_jiachi);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        Display mDisplay = getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                        p.width = mDisplay.getWidth() - DisplayUtils.dipToPx(this, 29);
                        dialog.getWindow().setAttributes(p);
                        dialog.findViewById(R.id.huafu_yes).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payJiachi();
                                dialog.dismiss();
                            }
                        });
                        dialog.findViewById(R.id.huafu_no).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        return;
                    }
                }
                payJiachi();
            }
        } else {
            payFreeQing();
        }
    }

    /**
     * Only a granted reward continues to handleTopClick; the Unit return fits the Kotlin callback
     * type.
     */
    private Unit onVideoReward(Boolean rewarded) {
        if (rewarded) {
            handleTopClick();
        }
        return Unit.INSTANCE;
    }

    /**
     * The pay choice has no action here; the ad choice shows the rewarded video.
     */
    private void showAdLockDialog() {
        new BasePayAndAdDialog(this, R.drawable.ad_lock_tip_qingfu, true, "", new BasePayAndAdDialog.PayOrAdCallback() {
            @Override
            public void onPayClick() {
            }

            @Override
            public void onLookAdClick() {
                videoCallback.showRewardAd();
            }

        }).show();
    }

    /**
     * isCaozuo 0 gives step 4 and 1 gives step 6; a kaiguang card without jiachi gives 5, or 6
     * with isCaozuo 1. No guide is shown for an expired or jiachi card. The highlight click opens
     * the introduction at that step, recycles the tip bitmap and tracks edit, jiachi or enhance;
     * dismissal clears highlightPending.
     */
    private void showGuide(final int isCaozuo, final LingFu curFu) {

        if (curFu == null) {
            return;
        }
        int step = 4;
        Bitmap tipBit = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindaotip22);
        // weizhi stays 0 on every path.
        int weizhi = 0;
        if (isCaozuo == 1) {
            step = 6;
            tipBit = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindao_kaiguang_jiaqiang);
        }

        if (curFu.isQingfu() && curFu.isKaiguang() && !curFu.isJiachi()) {//开光过加持没过
            step = 5;
            tipBit = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindaotip_why_jiachi);
            if (isCaozuo == 1) {
                step = 6;
                tipBit = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindao_jiachi_jiaqiang);
            }
        }
        if (LingFu.isExpired(curFu) || curFu.isJiachi()) {
            return;
        }

        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {

            guideView.setVisibility(View.GONE);
        }
        // Looked up again on each call; a guide already showing is hidden before the new one is
        // set up.
        guideView = (UserGuideView) findViewById(R.id.guideView);
        guideView.setVisibility(View.VISIBLE);
        guideView.setWeiZhi(weizhi);
        guideView.setTipView(tipBit);
        final Bitmap finaltipBit = tipBit;
        final int finalstep = step;
        guideView.setOnHigeLighClickListener(new UserGuideView.OnHigeLighClickListener() {
            @Override
            public void onClick() {

                showFuDialog(finalstep);
                // The tip bitmap is recycled when the guide closes; each call decodes a fresh one.
                finaltipBit.recycle();
                guideView.setVisibility(View.GONE);
                if (isCaozuo == 0 && finalstep == 4) {
                    CancelReasonTracker.trackGuideEditClick(FyLingFuActivity.this.getApplicationContext());
                } else if (isCaozuo == 0) {
                    CancelReasonTracker.trackGuideJiachiClick(FyLingFuActivity.this.getApplicationContext());
                } else {
                    CancelReasonTracker.trackGuideEnhanceClick(FyLingFuActivity.this.getApplicationContext());
                }

            }
        });
        guideView.setOnDismissListener(new UserGuideView.OnGuideDismissListener() {
            @Override
            public void onDismiss() {
                highlightPending = false;
            }
        });
        // The highlight targets statusImage, so the bottom bar must already be bound.
        guideView.setHighLightView(statusImage);

    }

    /**
     * Guide for the end card: highlights endButton, and its click opens introduction step 7; the
     * bottom bar is reset as the guide appears.
     */
    @Override
    public void onLastCardReached() {
        Bitmap tipBit = BitmapFactory.decodeResource(getResources(), R.drawable.fy_yindaotip33);

        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {

            guideView.setVisibility(View.GONE);
        }
        guideView = (UserGuideView) findViewById(R.id.guideView);
        guideView.setVisibility(View.VISIBLE);
        guideView.setWeiZhi(0);
        guideView.setTipView(tipBit);
        final Bitmap finaltipBit = tipBit;
        guideView.setOnHigeLighClickListener(new UserGuideView.OnHigeLighClickListener() {
            @Override
            public void onClick() {

                finaltipBit.recycle();
                guideView.setVisibility(View.GONE);
                showFuDialog(7);
                CancelReasonTracker.trackEndGuideClick(FyLingFuActivity.this.getApplicationContext());
            }
        });
        guideView.setHighLightView(endButton);

        if (fuLayout != null) {
            fuLayout.setBottomState(true, true);
        }

    }

    /**
     * Tracks the click with the card name when a card is selected, then starts a KAIGUANG payment
     * through startPayImpl.
     */
    private void payKaiguang() {
        if (selectedFu != null) {
            CancelReasonTracker.trackKaiguangClick(getApplicationContext(), selectedFu.fuName);
        }
        startPayImpl(PaymentParams.PayType.KAIGUANG);
    }

    /**
     * Tracks the click with the card name when a card is selected, then starts a JIACHI payment
     * through startPayImpl.
     */
    private void payJiachi() {
        if (selectedFu != null) {
            CancelReasonTracker.trackJiachiClick(getApplicationContext(), selectedFu.fuName);
        }
        startPayImpl(PaymentParams.PayType.JIACHI);
    }

    /**
     * Marks group and card free, then checks the video-watch record keyed by fuId, "#", fuName,
     * the list size and PayType.QING joined as text. No record (0) starts a QING payment and
     * records it; an existing record skips payment, records again and reloads with needRefresh.
     * Because the size is in the key, adding a card makes a new key.
     */
    private void payFreeQing() {
        if (currentFu != null) {
            CancelReasonTracker.trackQingClick(getApplicationContext(), currentFu.fuName);
        }
        if (currentFu != null) {
            currentFu.setFree();
        }
        if (selectedFu != null) {
            selectedFu.setFree();
        }

        int size = 0;
        List<LingFu> lingFuList = currentFu.list;
        if (lingFuList != null) {
            size = lingFuList.size();
        }

        long lastWatchTime = VideoWatchPrefs.getInstance()
                .getDadeWatchVideoTime(currentFu.fuId + "#" + currentFu.fuName + size + PaymentParams.PayType.QING);
        if (lastWatchTime == 0) {
            startPay(PaymentParams.PayType.QING);
            saveQingRecord(size);
        } else {
            saveQingRecord(size);
            dataChanged = true;
            dataManager.reload();// 重新加载
            needRefresh = true;
        }
    }

    /**
     * From the end card: tracks and starts a QING payment without marking anything free.
     */
    private void payQingAtEnd() {
        if (currentFu != null) {
            CancelReasonTracker.trackQingClick(getApplicationContext(), currentFu.fuName);
        }
        startPayImpl(PaymentParams.PayType.QING);
    }

    /**
     * Must build the same key as the lookup in payFreeQing, or that lookup will not find the
     * record.
     */
    private void saveQingRecord(int listSize) {
        VideoWatchPrefs.getInstance()
                .recordDadeWatchVideoTime(currentFu.fuId + "#" + currentFu.fuName + listSize + PaymentParams.PayType.QING);
    }

    /**
     * The adapter feeds LingFuLayout. getBottomView also binds the activity's bottom-bar fields,
     * which stay null until it runs.
     */
    private class LingFuAdapter extends LingFuLayout.CardAdapter<LingFu> {

        /**
         * commentText is bound before initAnimations, which returns early while it is null. The
         * status image, huafu button, comment text and buyText send clicks to onClick.
         */
        @Override
        public View getBottomView() {
            View bottomView = getLayoutInflater().inflate(
                    R.layout.fy_layout_fu_item_bottom, null);
            statusImage = (ImageView) ViewUtils.bindClick(bottomView,
                    R.id.fy_fu_operation_item_bottom_status_image,
                    FyLingFuActivity.this);
            huafuImage = (ImageView) ViewUtils.bindClick(bottomView,
                    R.id.huafu, FyLingFuActivity.this);
            nameText = (TextView) ViewUtils.findInView(bottomView,
                    R.id.fy_fu_operation_item_bottom_name_text);
            // 设置评论文本。
            commentText = (TextView) ViewUtils
                    .findInView(bottomView,
                            R.id.fy_fu_operation_item_bottom_comment_text);
            commentText.setOnClickListener(FyLingFuActivity.this);
            commentText.setVisibility(View.GONE);
            // 初始化评论的动画
            initAnimations();
            buyText = (TextView) bottomView.findViewById(R.id.fy_fu_buy_and_buy);
            buyText.setOnClickListener(FyLingFuActivity.this);
            qingNumberText = (TextView) bottomView.findViewById(R.id.fy_fu_qing_number);
            return bottomView;
        }

        /**
         * Last multi-fu layout made by getCardView; the delayed appear runnable reads this field
         * when it fires.
         */
        private UnknowFuLayout layout;

        /**
         * 0 when the group has no list.
         */
        @Override
        public int getCount() {
            return currentFu.list == null ? 0 : currentFu.list.size();
        }

        /**
         * End card; its button starts a QING payment through payQingAtEnd.
         */
        @Override
        public View getLastCardView() {
            View backView = getLayoutInflater().inflate(
                    R.layout.fy_layout_fu_item_end, null);
            endButton = (FontButton) ViewUtils.bindClick(backView, R.id.fy_fu_item_end_btn,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CancelReasonTracker.trackEndButtonClick(getApplicationContext());
                            payQingAtEnd();
                        }
                    });
            return backView;
        }

        /**
         * Preview view; its fy_fu_item_preoption button goes to onClick, which saves the wallpaper
         * choice.
         */
        @Override
        public View getPreviewView() {
            View fromViiw = getLayoutInflater().inflate(
                    R.layout.fy_layout_fu_item_preoption, null);
            ViewUtils.bindClick(fromViiw, R.id.fy_fu_item_preoption,
                    FyLingFuActivity.this);
            return fromViiw;
        }

        /**
         * Both title buttons send clicks to onClick, where the back and menu ids are handled.
         */
        @Override
        public View getTopView(ViewGroup adapterView) {
            FyTitleView titleView = new FyTitleView(FyLingFuActivity.this);
            titleView.getTopLeftView().setOnClickListener(FyLingFuActivity.this);
            titleView.getTopRightView().setOnClickListener(FyLingFuActivity.this);
            titleView.setupTopTitleText(currentFu.fuName);
            return titleView;
        }

        /**
         * Its top image opens the label editor through onClick.
         */
        @Override
        public View getShadowView(ViewGroup adapterView) {
            View topView = getLayoutInflater().inflate(
                    R.layout.fy_layout_fu_item_toplabel, null);
            ViewUtils.bindClick(topView,
                    R.id.fy_fu_item_top_image, FyLingFuActivity.this);
            return topView;
        }

        /**
         * Inflates a new card on every call; convertView is not used. Multi-fu types replace the
         * FuView and fu_bg with a FiveFuLayout (subtype 3, five views) or a FourFuLayout (6, 7, 9,
         * four views with per-subtype images) at the FuView's old child index; other types show
         * the shared fuBitmap.
         */
        @Override
        public View getCardView(final int index, View convertView, ViewGroup parent) {
            View form = getLayoutInflater().inflate(
                    R.layout.fy_layout_fu_item, null);

            ImageView fuView = (FuView) ViewUtils.findInView(form,
                    R.id.fy_fu_item_fuview);
            if (fuType == 7) {
                if (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9) {
                    ViewGroup itemLayout = (ViewGroup) form;
                    int fineFuIndex = itemLayout.indexOfChild(fuView);
                    itemLayout.removeView(fuView);
                    itemLayout.removeView(form.findViewById(R.id.fu_bg));

                    if (fuSubType == 3) {
                        layout = new FiveFuLayout(FyLingFuActivity.this);
                    } else {
                        layout = new FourFuLayout(FyLingFuActivity.this);
                        if (fuSubType == 6) {
                            layout.fuImageIds = new int[]{R.drawable.fy_zhaocaifu1, R.drawable.fy_zhaocaifu2, R.drawable.fy_zhaocaifu3, R.drawable.fy_zhaocaifu4};
                        } else if (fuSubType == 7) {
                            layout.fuImageIds = new int[]{R.drawable.fy_lldashunfu1, R.drawable.fy_lldashunfu2, R.drawable.fy_lldashunfu3, R.drawable.fy_lldashunfu4};
                        } else if (fuSubType == 9) {
                            layout.fuImageIds = new int[]{R.drawable.fy_fubao1, R.drawable.fy_fubao2, R.drawable.fy_fubao3, R.drawable.fy_fubao4};
                        }
                    }
                    for (int i = 0; i < (fuSubType == 3 ? 5 : 4); i++) {
                        FiveFuView fuView1 = (FiveFuView) LayoutInflater.from(FyLingFuActivity.this).inflate(R.layout.fy_layout_fu_item2, null);
                        fuView1.setBackgroundResource(R.drawable.fy_lingfu_default);
                        fuView1.initView();
                        layout.addView(fuView1);
                    }

                    // A tap on one fu opens the detail dialog for the selected card, with itemType
                    // 0 and the callback's itemType passed as fiveFuIndex; nothing happens with an
                    // empty list, no selection or touches disabled.
                    layout.setFuLayoutCkickListener(new UnknowFuLayout.OnFuClickListener() {
                        @Override
                        public void onFuClick(View v, int itemType) {
                            if (currentFu.list.size() != 0) {
                                if (fuLayout.isTouchEnabled()) {
                                    if (selectedFu != null) {
                                        showFuDetailDialog(index, selectedFu, 0, v, itemType);
                                    }
                                }
                            }

                        }
                    });
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The tag lets bindCard find this view with findViewWithTag.
                    layout.setTag("FineFuView");
                    // An empty group plays the appear animation 1000 ms later in appearMode 1;
                    // otherwise the layout is shown at once.
                    if (currentFu.list.size() == 0) {
                        layout.appearMode = 1;
                        layout.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                layout.playAppearAnim();

                            }
                        }, 1000);
                    } else {
                        layout.setVisibility(true);
                    }

                    itemLayout.addView(layout, fineFuIndex, layoutParams);

                    return form;
                }

            }
            Button huafuButton = (Button) ViewUtils.findInView(form,
                    R.id.huafu);
            // 通用修改符咒图像源
            if (fuBitmap == null) {
                fuBitmap = LingFuDataUtils
                        .loadFuBitmap(FyLingFuActivity.this,
                                currentFu);
            }
            fuView.setImageBitmap(fuBitmap);
            return form;
        }

        /**
         * Draws one card's label and state and, as side effects, sets redHighlight,
         * yellowHighlight, highlightPending and the status icon used later by onPositionChanged
         * and showGuide. type 0 also sets the jiachi background. Expired branches return early so
         * the tip text stays; a card without qingfu, kaiguang or jiachi returns after its label.
         */
        @Override
        public void bindCard(int index, View itemView, View topView, int type, boolean isReady) {
            LingFu lingFu = getFuAt(index);
            FuView fuView = null;
            ImageView bgImageView = null;
            UnknowFuLayout fineFuView = null;
            if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                fineFuView = (UnknowFuLayout) itemView.findViewWithTag("FineFuView");
                // Collapses card 0's multi-fu view once while pendingHide is set; clearing
                // needCollapse keeps later binds from collapsing it again.
                if (index == 0 && pendingHide && fineFuView.needCollapse) {
                    fineFuView.collapse();
                    fineFuView.needCollapse = false;
                }
            } else {
                fuView = (FuView) ViewUtils.findInView(itemView,
                        R.id.fy_fu_item_fuview);
                bgImageView = (ImageView) ViewUtils.findInView(itemView,
                        R.id.fu_bg);
            }
            ImageView huafuView = (ImageView) ViewUtils.findInView(
                    itemView, R.id.fy_fu_item_bcklight);
            ShapeFlowView flowView = (ShapeFlowView) ViewUtils.findInView(
                    itemView, R.id.fy_fu_item_flow);

            if (lingFu != null) {
                boolean hasLabel = true;
                TextView fyTiletExt = (TextView) ViewUtils.findInView(topView,
                        R.id.fy_fu_item_top_text);
                ImageView valueView = (ImageView) ViewUtils.findInView(topView,
                        R.id.fy_fu_item_top_image);

                // A label is missing when it is null or has no stored order label. Multi-fu cards
                // count as blank only with name, time, address and wish all empty; single cards
                // ignore wish.
                if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                    if (lingFu.userLabel == null || OrderHelper.findUserLabel(getApplicationContext(), lingFu) == null) {
                        fineFuView.setUserLabel(null);
                        fyTiletExt.setText(R.string.fy_fu_qianming_title_un);
                        hasLabel = false;
                    } else if (TextUtils.isEmpty(lingFu.userLabel.name) && TextUtils.isEmpty(lingFu.userLabel.time) &&
                            TextUtils.isEmpty(lingFu.userLabel.addr) && TextUtils.isEmpty(lingFu.userLabel.wish)) {
                        fineFuView.setUserLabel(null);
                        fyTiletExt.setText(R.string.fy_fu_qianming_title_un);
                        hasLabel = false;
                    } else {
                        fineFuView.setUserLabel(lingFu.userLabel);
                        String showLabel = getString(R.string.fy_fu_qianming_title) + lingFu.userLabel.name;
                        fyTiletExt.setText(showLabel);
                    }
                } else if (lingFu.userLabel == null || OrderHelper.findUserLabel(getApplicationContext(), lingFu) == null) {
                    fuView.setUserLabel(null);
                    fyTiletExt.setText(R.string.fy_fu_qianming_title_un);
                    hasLabel = false;
                } else if (TextUtils.isEmpty(lingFu.userLabel.name) && TextUtils.isEmpty(lingFu.userLabel.time) &&
                        TextUtils.isEmpty(lingFu.userLabel.addr)) {
                    fuView.setUserLabel(null);
                    fyTiletExt.setText(R.string.fy_fu_qianming_title_un);
                    hasLabel = false;
                } else {
                    fuView.setUserLabel(lingFu.userLabel);
                    String showLabel = getString(R.string.fy_fu_qianming_title) + lingFu.userLabel.name;
                    fyTiletExt.setText(showLabel);
                }
                // 更新符咒上的标签数据。
                valueView.setVisibility(hasLabel ? View.GONE : View.VISIBLE);

                long now = System.currentTimeMillis();
                final Long firstBuyTime = lingFu.firstBuyTime;
                Long lastTime = lingFu.lastTime;
                Long firstKaiguangTime = lingFu.firstKaiGuangTime;
                Long firstJiachiTime = lingFu.firstJiachiTime;

                if (lingFu.isJiachi()) {

                    if (type == 0) {
                        if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                            fineFuView.setFuBackground(R.drawable.fy_lingfu_bck_jia);
                        } else {
                            bgImageView.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                        }
                    }
                    // Same grace rule as showFuDetailDialog; e.g. kaiguang on day 5 and jiachi on
                    // day 20 after purchase add 40 days.
                    long lastJiachiTimeAdding = 0;
                    if (firstJiachiTime - firstBuyTime < 5184000000L) {
                        long lastKaiguangTimeAdding = 0;
                        if (firstKaiguangTime - firstBuyTime >= 1296000000L) {
                            lastKaiguangTimeAdding = 0;
                        } else {
                            lastKaiguangTimeAdding = 1296000000L - (firstKaiguangTime - firstBuyTime);
                        }
                        lastJiachiTimeAdding = lastKaiguangTimeAdding
                                + (firstJiachiTime - firstKaiguangTime >= 3888000000L ? 0 : 3888000000L - (firstJiachiTime - firstKaiguangTime));
                    }

                    // Overdue jiachi: red pulse, flip hint shown, and highlightPending set so the
                    // step-6 guide follows the next scroll or move.
                    if (now - firstJiachiTime > lingFu.jiachiNumber * 5184000000L + lastJiachiTimeAdding
                            && now - lastTime > 5184000000L + lastJiachiTimeAdding) {
                        fuLayout.showFlipHintView();
                        redHighlight = true;
                        highlightPending = true;
                        if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                            fineFuView.setHighlightBackground(R.drawable.fy_flxt_bg_red);
                            fineFuView.startHighlightAnim();
                        } else {
                            ObjectAnimator animator = (ObjectAnimator) fuView.getTag();
                            if (animator == null) {
                                animator = ObjectAnimator.ofFloat(
                                        fuView,
                                        "alpha", 0.65f, 1.0f, 0.65f);
                                animator.setDuration(2000);
                                animator.setRepeatMode(2);
                                animator.setRepeatCount(-1);
                            }
                            if (!animator.isRunning()) {
                                animator.start();
                                fuView.setTag(animator);
                            }
                            fuView.setBackgroundResource(R.drawable.fy_flxt_bg_red);
                        }
                    } else {
                        fuLayout.hideFlipHint();
                        redHighlight = false;
                        highlightPending = false;
                        if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                            fineFuView.stopHighlightAnim();
                            fineFuView.setHighlightBackground(0);
                            fineFuView.setFuBackground(R.drawable.fy_lingfu_bck_jia);
                        } else {
                            ValueAnimator animator = (ObjectAnimator) fuView.getTag();
                            if (animator != null) {
                                animator.cancel();
                                fuView.setAlpha(1.0f);
                            }
                            bgImageView.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                            fuView.setBackgroundResource(0);
                        }
                    }
                    statusImage.setImageResource(R.drawable.fy_lingfu_jia_more);
                    // Within 365 days plus the jiachi window and grace the dots and glow run, the
                    // flow starting after 300 ms.
                    if (now - lastTime <= 31536000000L + lingFu.jiachiNumber * 5184000000L + lastJiachiTimeAdding) {

                        flowView.setVisibility(View.VISIBLE);
                        // 然后设置这些形状，设置该属性后才会开始执行
                        if (!flowView.hasShapes()) {

                            List<ShapeEntity> listShape = new ArrayList<ShapeEntity>();
                            for (int i = 0; i < 30; i++) {
                                listShape.add(new FallingDot(Math.random() * 40, itemView));
                            }

                            flowView.setShapeEntity(listShape);

                        }

                        flowView.startFlowDelayed(300);
                        if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                            fineFuView.showBackLight();
                        } else {
                            huafuView.setVisibility(View.VISIBLE);

                            ObjectAnimator animator = (ObjectAnimator) huafuView.getTag();
                            if (animator == null) {
                                animator = ObjectAnimator.ofFloat(huafuView,
                                        "alpha", 0f, 1.0f, 0f);
                                animator.setDuration(6000);
                                animator.setRepeatMode(2);
                                animator.setRepeatCount(-1);
                                huafuView.setTag(animator);
                            }
                            animator.start();
                        }
                    } else {
                        // Expired jiachi: stops the effects, swaps the flip hint for the expiry
                        // tip and returns before the final tip hide.
                        highlightPending = false;
                        if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                            fineFuView.hideBackLight();
                            fineFuView.stopHighlightAnim();
                        } else {
                            huafuView.setVisibility(View.INVISIBLE);
                            ValueAnimator animator = (ObjectAnimator) fuView.getTag();
                            if (animator != null) {
                                animator.cancel();
                                fuView.setAlpha(1.0f);
                            }

                        }
                        flowView.stopFlow();
                        flowView.setVisibility(View.INVISIBLE);
                        redHighlight = false;
                        fuLayout.hideFlipHint();
                        yellowHighlight = true;
                        fuLayout.showTipText();
                        return;
                    }
                } else if (lingFu.isKaiguang()) {
                    if (type == 0) {
                        if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                            fineFuView.setFuBackground(R.drawable.fy_lingfu_bck_jia);
                        } else {
                            bgImageView.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                        }
                    }
                    long lastKaiguangTimeAdding = 0;
                    // Kaiguang grace as in showFuDetailDialog: the unused part of 15 days from
                    // purchase to lastTime.
                    if (lastTime - firstBuyTime >= 1296000000L) {
                        lastKaiguangTimeAdding = 0;
                    } else {
                        lastKaiguangTimeAdding = 1296000000L - (lastTime - firstBuyTime);
                    }
                    // Overdue after 45 days plus grace: default background, yellow pulse and flip
                    // hint.
                    if (now - lastTime > 3888000000L + lastKaiguangTimeAdding) {
                        redHighlight = true;
                        fuLayout.showFlipHintView();
                        highlightPending = true;
                        if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                            fineFuView.setFuBackground(R.drawable.fy_lingfu_default);
                            fineFuView.setHighlightBackground(R.drawable.fy_flxt_bg_yellow);
                            fineFuView.startHighlightAnim();
                        } else {

                            bgImageView.setBackgroundResource(R.drawable.fy_lingfu_default);
                            ObjectAnimator animator = (ObjectAnimator) fuView.getTag();
                            if (animator == null) {
                                animator = ObjectAnimator.ofFloat(
                                        fuView,
                                        "alpha", 0.65f, 1.0f, 0.65f);
                                animator.setDuration(2000);
                                animator.setRepeatMode(2);
                                animator.setRepeatCount(-1);
                            }
                            if (!animator.isRunning()) {
                                animator.start();
                                fuView.setTag(animator);
                            }
                            fuView.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);

                        }

                    } else {
                        fuLayout.hideFlipHint();
                        redHighlight = false;
                        highlightPending = false;
                        if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                            fineFuView.stopHighlightAnim();
                            fineFuView.setFuBackground(R.drawable.fy_lingfu_bck_jia);
                            fineFuView.setHighlightBackground(0);
                        } else {
                            bgImageView.setBackgroundResource(R.drawable.fy_lingfu_bck_jia);
                            fuView.setBackgroundResource(0);
                            ValueAnimator animator = (ObjectAnimator) fuView.getTag();
                            if (animator != null) {
                                animator.cancel();
                                fuView.setAlpha(1.0f);
                            }
                        }
                    }
                    statusImage.setImageResource(R.drawable.fy_lingfu_jia);
                    // Past 410 days plus grace the kaiguang counts as expired and the tip text
                    // replaces the flip hint.
                    if (now - lastTime <= 35424000000L + lastKaiguangTimeAdding) {
                        if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                            fineFuView.showBackLight();
                        } else {
                            huafuView.setVisibility(View.VISIBLE);
                            ObjectAnimator animator = (ObjectAnimator) huafuView.getTag();
                            if (animator == null) {
                                animator = ObjectAnimator.ofFloat(huafuView,
                                        "alpha", 0f, 1.0f, 0f);
                                animator.setDuration(6000);
                                animator.setRepeatMode(2);
                                animator.setRepeatCount(-1);
                                huafuView.setTag(animator);
                            }
                            animator.start();
                        }
                    } else {
                        highlightPending = false;
                        if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                            fineFuView.hideBackLight();
                            fineFuView.stopHighlightAnim();
                        } else {
                            huafuView.setVisibility(View.INVISIBLE);
                            ValueAnimator animator = (ObjectAnimator) fuView.getTag();
                            if (animator != null) {
                                animator.cancel();
                                fuView.setAlpha(1.0f);
                            }
                        }
                        redHighlight = false;
                        fuLayout.hideFlipHint();
                        yellowHighlight = true;
                        fuLayout.showTipText();
                        return;
                    }
                } else if (lingFu.isQingfu()) {
                    // More than 15 days after purchase a qingfu card pulses yellow and shows the
                    // flip hint; the status icon is fy_lingfu_kai either way.
                    if (now - firstBuyTime > 1296000000L) {
                        redHighlight = true;
                        fuLayout.showFlipHintView();
                        highlightPending = true;

                        if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                            fineFuView.setHighlightBackground(R.drawable.fy_flxt_bg_yellow);
                            fineFuView.startHighlightAnim();
                        } else {
                            fuView.setBackgroundResource(R.drawable.fy_flxt_bg_yellow);
                            ObjectAnimator animator = (ObjectAnimator) fuView.getTag();
                            if (animator == null) {
                                animator = ObjectAnimator.ofFloat(
                                        fuView,
                                        "alpha", 0.65f, 1.0f, 0.65f);
                                animator.setDuration(2000);
                                animator.setRepeatMode(2);
                                animator.setRepeatCount(-1);
                            }
                            if (!animator.isRunning()) {
                                animator.start();
                                fuView.setTag(animator);
                            }
                        }
                        statusImage.setImageResource(R.drawable.fy_lingfu_kai);
                    } else {
                        fuLayout.hideFlipHint();
                        redHighlight = false;
                        highlightPending = false;
                        if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                            fineFuView.stopHighlightAnim();
                            fineFuView.setHighlightBackground(0);
                        } else {
                            fuView.setBackgroundResource(0);
                            ValueAnimator animator = (ObjectAnimator) fuView.getTag();
                            if (animator != null) {
                                animator.cancel();
                                fuView.setAlpha(1.0f);
                            }
                        }
                        statusImage.setImageResource(R.drawable.fy_lingfu_kai);
                    }

                    // Beyond 380 days since lastTime the qingfu expires: the pulse stops and the
                    // tip text shows.
                    if (now - lastTime > 32832000000L) {
                        highlightPending = false;
                        if (fuType == 7 && (fuSubType == 3 || fuSubType == 6 || fuSubType == 7 || fuSubType == 9)) {
                            fineFuView.stopHighlightAnim();
                        } else {
                            ValueAnimator animator = (ObjectAnimator) fuView.getTag();
                            if (animator != null) {
                                animator.cancel();
                                fuView.setAlpha(1.0f);
                            }
                        }
                        fuLayout.hideFlipHint();
                        redHighlight = false;
                        fuLayout.showTipText();
                        yellowHighlight = true;
                        return;
                    }
                } else {
                    return;
                }
                // Reached only by a card that is not expired: hides the expiry tip and clears
                // yellowHighlight.
                fuLayout.hideShiXiaoTip();
                yellowHighlight = false;
            }
        }

        /**
         * No bounds check: index must be below getCount(); a missing list gives null.
         */
        public LingFu getFuAt(int index) {
            return currentFu.list == null ? null : currentFu.list.get(index);
        }
    }

    /**
     * Builds a fresh editor on each call. lableType 0 prefills the inputs from the last saved
     * label; 1, used for chained labels, hides the wish row. labelTemp becomes the dialog data
     * that saveLabel writes into; its labelName, labelTime, labelAddr and lableWish fill the
     * headers, and an empty labelName hides the name row.
     */
    private void showLabelDialog(UserLabel labelTemp, final int lableType) {
        if (labelDialog != null && labelDialog.isShowing()) {
            labelDialog.dismiss();
        }
        labelDialog = new LayoutDialog(this, R.style.FyQianMingDialog);
        labelDialog.setButtons(R.string.fy_base_ok, R.string.fy_base_cancel,
                new LayoutDialog.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(View dialog) {
                        createAlertDialog(R.string.fy_base_tips,
                                R.string.fy_fu_qianming_notice_2,
                                R.string.fy_base_ok, R.string.fy_base_wait,
                                dismissListener).show();
                    }

                    @Override
                    public void onNeutralClick(View dialog) {
                    }

                    @Override
                    public void onOkClick(View dialog) {
                        // 保存数据
                        saveLabel(lableType);
                    }
                });
        if (this.fuType == 7 && this.fuSubType == 4) {
            labelDialog.setContentLayout(R.layout.fy_layout_fu_dialog_qianming2);
        } else {
            labelDialog.setContentLayout(R.layout.fy_layout_fu_dialog_qianming);
        }
        labelDialog.setCancelable(false);
        labelDialog.setData(labelTemp);
        View dlgView = labelDialog.getContentView();

        final TextView nameText = (TextView) ViewUtils.findInView(dlgView, R.id.fy_fu_qianming_label_name);
        final TextView timeText = (TextView) ViewUtils.findInView(dlgView, R.id.fy_fu_qianming_label_time);
        final TextView addrText = (TextView) ViewUtils.findInView(dlgView, R.id.fy_fu_qianming_label_addr);
        final TextView wishText = (TextView) ViewUtils.findInView(dlgView, R.id.fy_fu_qianming_label_wish);
        // 自定义数据
        final EditText name = (EditText) ViewUtils.findInView(dlgView, R.id.fy_fu_qianming_edit_name);

        final TextView time = (TextView) ViewUtils.findInView(dlgView, R.id.fy_fu_qianming_text_time);
        final EditText addr = (EditText) ViewUtils.findInView(dlgView, R.id.fy_fu_qianming_edit_addr);
        final EditText wish = (EditText) ViewUtils.findInView(dlgView, R.id.fy_fu_qianming_edit_wish);

        if (!TextUtils.isEmpty(labelTemp.labelName)) {
            nameText.setText(labelTemp.labelName);
        } else {
            nameText.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
        }

        timeText.setText(labelTemp.labelTime);
        addrText.setText(labelTemp.labelAddr);
        wishText.setText(labelTemp.lableWish);

        // Inputs start empty; only mode 0 fills them.
        name.setText("");
        time.setText("");
        addr.setText("");
        wish.setText("");

        // 为 0 时默认拷贝之前保存的签名内容，
        if (lableType == 0) {
            String datelabel = FuPreferences.getLastLabel(this);
            if (datelabel != null) {
                // The stored label splits on commas into name, four date fields, address and wish
                // (indices 0 to 6). A comma inside a value shifts the later fields. With 5 or more
                // fields and a non-empty field 1, fields 1 to 4 must parse as integers.
                String[] message = datelabel.split(",");

                if (message != null) {
                    // E.g. "A,2020,2,15,9,B,C" sets year 2020, MONTH 2, day 15 and hour 9, shows
                    // the lunar text and keeps the Calendar in the time tag, then fills name A,
                    // address B and wish C. With fewer than 5 fields only the name is filled.
                    Calendar date = Calendar.getInstance();
                    if (message.length >= 2) {
                        if (message.length >= 5 && !TextUtils.isEmpty(message[1])) {
                            date.set(Calendar.YEAR, Integer.parseInt(message[1]));
                            date.set(Calendar.MONTH, Integer.parseInt(message[2]));
                            date.set(Calendar.DAY_OF_MONTH, Integer.parseInt(message[3]));
                            date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(message[4]));
                            // 更新界面和文字
                            time.setText(getLunarDateText(date));
                            time.setTag(date);
                        }
                    }
                    name.setText(message[0]);
                    if (message.length > 5) {
                        addr.setText(message[5]);
                    }
                    if (message.length > 6) {
                        wish.setText(message[6]);
                    }
                }
            }
        } else if (lableType == 1) {
            ((ViewGroup) wish.getParent()).setVisibility(View.GONE);
            dlgView.findViewById(R.id.fy_fu_qianming_wish_tip).setVisibility(View.GONE);
        }

        // The picker reports a 1-based month, so MONTH gets month - 1; the Calendar goes into the
        // time tag, where saveLabel and saveLabelInBackground read it.
        final LunarDatePickerDialog picker = new LunarDatePickerDialog(this, 0,
                new LunarDatePickerDialog.DatePickedListener() {
                    @Override
                    public void onDatePicked(LunarDatePicker view, int which, int year,
                                             int month, int dayOfMonth,
                                             int hourOfDay, String displayText) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month - 1);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // 具体时刻
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);

                        time.setTag(cal);

                        String lunarTime = getLunarDateText(cal);
                        String datas = "lunar =" + lunarTime;
                        time.setText(lunarTime);
                    }
                });

        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.show();
            }
        });
        labelDialog.show();
    }

    /**
     * Write sets pendingLabel and opens the editor, so a successful save continues to the action
     * dialog; continue goes there directly.
     */
    private void showLabelChoiceDialog() {
        final HuafuVerifyDialog dialog = new HuafuVerifyDialog(getActivity());
        dialog.setListener(new HuafuVerifyDialog.VerifyDialogListener() {
            @Override
            public void onWrite() {
                pendingLabel = true;
                showLabelDialog(currentFu.userLabel, 0);
            }

            @Override
            public void onContinue() {
                showFuActionDialog();
            }
        });
        dialog.show();
    }

    /**
     * Continue opens the huafu screen for the selected card, whose result returns through
     * onActivityResult; write has no action here.
     */
    private void showFuActionDialog() {
        HuafuVerifyDialog dialog = new HuafuVerifyDialog(getActivity());
        dialog.showExtraTips(true);
        dialog.setListener(new HuafuVerifyDialog.VerifyDialogListener() {
            @Override
            public void onContinue() {
                if (selectedFu != null) {
                    FuNavigator.openHuafu(FyLingFuActivity.this,
                            selectedFu.getType(),
                            selectedFu.getId(), selectedFu.getFuId());
                }
            }

            @Override
            public void onWrite() {
            }

        });
        dialog.show();
    }

    /**
     * The text comes from the gongXiaoTexts array at currentFu.getType() - 1, entry
     * currentFu.getId(); both must be in range.
     */
    private void showGongXiaoDialog() {
        if (gongxiaoDialog == null) {
            gongxiaoDialog = new LayoutDialog(this, R.style.FyGongXiaoDialog);
            gongxiaoDialog.setContentLayout(R.layout.fy_layout_fu_dialog_gongxiao);
            gongxiaoDialog.setCanceledOnTouchOutside(true);
        }

        Resources resources = getResources();
        String[] strings = resources
                .getStringArray(FuTextTables.gongXiaoTexts[currentFu.getType() - 1]);
        String gongxiaoText = strings[currentFu.getId()];
        ((TextView) ViewUtils.findInView(
                gongxiaoDialog.getContentView(),
                R.id.fy_dialog_gongxiao_message)).setText(gongxiaoText);

        gongxiaoDialog.show();
    }
}
