/*
 * Shows the analysis result for one room of a home, chosen by the "type" argument, together with
 * the "dress" heading and the optional "doorPosition" and "isShijing" arguments. onViewCreated
 * finds the views, registers a broadcast receiver, sets up the two-column list of the other rooms
 * with its click and swipe handlers, and builds the lock data, then calls refreshView. refreshView
 * applies the locked or unlocked layout from the membership checks, and setupRoom fills the room's
 * centre-palace defaults. It then calls FengShuiApi.analyzeHouse unless the direction is "center",
 * or the room is not gate or balcony and is still locked. The response goes to bindDetailData,
 * which reads the per-room beans (partly by reflection) into the views and removes the current
 * room from the list. Navigation goes to a ResultListener: pay clicks, direction changes, and
 * jumps to another page index, either from a list tap or from a long upward swipe at the bottom of
 * either scroll view.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.BaZhaiDetailData;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.lib_base.core.FengShuiApi;
import com.velviria.fengshui.lib_base.core.HttpCallback;
import com.velviria.fengshui.lib_base.utils.CommonUtils;
import com.velviria.fengshui.lib_base.utils.DensityUtils;
import com.velviria.fengshui.pass.adapter.JiajvListAdapter;
import com.velviria.fengshui.pass.fangwei.FangWeiCalculator;
import com.velviria.fengshui.pass.manager.data.JiajvDataHolder;
import com.velviria.fengshui.pass.manager.data.ModuleConstants;
import com.velviria.fengshui.pass.router.tracker.EventTracker;
import com.velviria.fengshui.pass.module.bean.JiajvLockBean;
import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.fengshui.pass.utils.BannerLoader;
import com.velviria.fengshui.pass.utils.FengShuiCalculator;
import com.velviria.fengshui.pass.view.ResizableImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mmc.image.ImageLoader;
import oms.mmc.config.OnlineConfig;
import oms.mmc.util.DebugConfig;

/**
 * 结果fragment
 */
public class JiajvResultFragment extends Fragment implements View.OnClickListener {

    private TextView successNumberText;
    private TextView nextPagerTwoText;
    private TextView successNumberTwoText;
    /**
     * Heading read from the "dress" argument in onViewCreated; directionName is the direction key
     * that FangWeiCalculator.getFangWei derives from it.
     */
    private float dressValue;
    private TextView successNumberThreeText;
    private String directionName;
    private TextView discountText;
    /**
     * Index into JiajvDataHolder.bannerList for the banner shown on yiqiwenImage; onResume loads
     * it from the "masterInfo" preferences and each tap advances it, wrapping to 0.
     */
    private int masterIndex;
    private LinearLayout startPayVipLayout;
    private ImageView yiqiwenImage;
    private LinearLayout payGroupLayout;
    private ResizableImageView masterTitleImage;
    private Button startPayButton;
    private Button changeDirectionButton;
    private ImageView productImage;
    private ImageView headImage;
    private ImageView masterImage;
    private LinearLayout blurCoverLayout;
    private LinearLayout headLockLayout;
    private LinearLayout bodyLockLayout;
    private LinearLayout footLockLayout;
    private ConstraintLayout flowerProductLayout;
    private TextView scoreText;
    private RecyclerView longTermList;
    private TextView luckText;
    private View rootView;
    private TextView directionTitleText;
    private JiajvListAdapter adapter;
    private TextView positionMeaningText;
    /**
     * Non-null once registered, so registerSyncReceiver returns early on a second call.
     */
    private SyncReceiver syncReceiver;
    /**
     * Receives pay, direction-change and page-jump requests; every use is guarded by a null check,
     * so with no listener these actions do nothing.
     */
    private ResultListener listener;
    private TextView titleText;
    /**
     * Nine JiajvLockBean entries from initLockData in a fixed order: door, balcony, washroom,
     * bedroom, restaurant, study, kitchen, sala, master. bindDetailData removes the current room's
     * entry once, which leaves eight for the adapter.
     */
    private List<Object> lockList;
    private TextView directionMeaningText;
    private List<String> directionList;
    /**
     * Room type from the "type" argument; the branches here handle gate, balcony, wc, badroom,
     * restaurant, study, kitchen and hall, and it selects every per-room branch.
     */
    private String type;
    private TextView taboText;
    /**
     * Filled in initLockData; setRoomTexts reads it with the type argument as key.
     */
    private HashMap<String, String> roomNameMap;
    private TextView palaceTitleText;
    /**
     * The direction as first passed to setupRoom; the value "center" stops setupRoom before the
     * network request.
     */
    private String positionKey;
    private TextView flowerTitleText;
    private String doorPosition;
    /**
     * Direction last chosen. setupRoom uses it in place of the per-room direction when
     * ignoreSelectPosition is true, and bindChangJingDetail shows it on the gate page.
     */
    private String selectedDirection;
    private TextView flowerContentText;
    private String roomName;
    private TextView productNameText;
    /**
     * Lock-list index removed by bindDetailData, 0 until a removal happens; list taps at or after
     * it are shifted up by one so they map back to the nine-page order.
     */
    private int removedIndex;
    private TextView productInfoText;
    /**
     * Page index of this room, from 0 for gate to 7 for hall, set in setupRoom and bindDetailData;
     * the swipe handlers request currentIndex + 1.
     */
    private int currentIndex;
    /**
     * Set once a swipe triggers a jump, so further MOVE events cannot jump again;
     * setUserVisibleHint clears it.
     */
    private boolean hasJumped;
    /**
     * Created in updateVisibility and replaced by SyncReceiver; setupRoom reads it, so
     * updateVisibility must run first, as it does in refreshView.
     */
    private CityCache memberChecker;
    private TextView headSecondDescText;
    private TextView lockTitleText;
    private TextView headLockTitleText;
    private LinearLayout lockLayout;
    private TextView bodyLockTitleText;
    private ConstraintLayout flowerParentLayout;
    private TextView footLockTitleText;
    private TextView lockAnalysisText;
    private TextView analysisNowText;
    private TextView bodyTitleLockText;
    private TextView directionMeaningContentText;
    private TextView palaceContentText;
    private NestedScrollView lockScrollView;
    private TextView lockOneText;
    private NestedScrollView contentScrollView;
    private TextView lockTwoText;
    private TextView lockContentText;
    private TextView headDescText;
    /**
     * setupRoom picks a room's default direction from this list by index.
     */
    private List<String> directionOrder;
    private TextView nextPagerText;
    /**
     * Y of the last ACTION_DOWN, shared by the touch listeners of both scroll views.
     */
    private float touchStartY = 0;
    /**
     * True while the view that scrolled last is at its bottom; both scroll listeners write it and
     * both touch listeners read it.
     */
    private boolean atScrollBottom;
    private TextView taboContentText;

    /**
     * Builds a two-column grid for the other rooms' lock cards. The adapter must exist before
     * setListeners registers its item listener; items only arrive later, from bindDetailData.
     */
    private void setupRecyclerView() {
        adapter = new JiajvListAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        longTermList.setLayoutManager(layoutManager);
        longTermList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Items at an even adapter position get a 7.5dp right offset, the others a 7.5dp
                // left offset; every item gets 15dp below.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    // Position 0 (left column) gets 7.5dp on its right and position 1 (right
                    // column) 7.5dp on its left, so the columns are 15dp apart, the same as the
                    // 15dp gap between rows.
                    outRect.right = DensityUtils.dp2px(getActivity(), 7.5f);
                } else {
                    outRect.left = DensityUtils.dp2px(getActivity(), 7.5f);
                }
                outRect.bottom = DensityUtils.dp2px(getActivity(), 15f);
            }
        });
        adapter.setViewType(1);
        longTermList.setAdapter(adapter);
    }

    /**
     * Fills lockList, roomNameMap and the direction lists. onViewCreated runs it before
     * refreshView, which needs roomNameMap (through setRoomTexts) and directionOrder (through
     * setupRoom). The string array must hold at least nine entries, one per bean, and lockList
     * must start empty, because bindDetailData removes an entry only while the list holds exactly
     * nine.
     */
    private void initLockData() {
        String[] meanStringList = getActivity().getResources().getStringArray(R.array.jiajv_fangwei_desc);
        //与门匹配的内容
        lockList.add(new JiajvLockBean(R.drawable.jiajv_circle_door, "door", getResources().getString(R.string.jiajv_door), meanStringList[0]));
        //与窗匹配的内容
        lockList.add(new JiajvLockBean(R.drawable.jiajv_circle_balcony, "balcony", getResources().getString(R.string.jiajv_balcony), meanStringList[1]));
        //与厕所匹配的内容
        lockList.add(new JiajvLockBean(R.drawable.jiajv_circle_washroom, "washroom", getResources().getString(R.string.jiajv_washroom), meanStringList[2]));
        //与卧室匹配的内容
        lockList.add(new JiajvLockBean(R.drawable.jiajv_circle_bedroom, "bedroom", getResources().getString(R.string.jiajv_bedroom), meanStringList[3]));
        //与餐厅匹配的内容
        lockList.add(new JiajvLockBean(R.drawable.jiajv_circle_restaurant, "restaurant", getResources().getString(R.string.jiajv_restuaurant), meanStringList[4]));
        //与学习匹配的内容
        lockList.add(new JiajvLockBean(R.drawable.jiajv_circle_studty, "study", getResources().getString(R.string.jiajv_study), meanStringList[5]));
        //与厨房匹配的内容
        lockList.add(new JiajvLockBean(R.drawable.jiajv_circle_kitchen, "kitchen", getResources().getString(R.string.jiajv_kitchen), meanStringList[6]));
        //与客厅匹配的内容
        lockList.add(new JiajvLockBean(R.drawable.jiajv_circle_sala, "sala", getResources().getString(R.string.jiajv_hall), meanStringList[7]));
        //与宅主匹配的内容
        lockList.add(new JiajvLockBean(R.drawable.jiajv_circle_master, "master", "宅主", meanStringList[8]));

        // Keys here are the room type values (gate, wc, badroom, hall), not the lock bean names
        // (door, washroom, bedroom, sala).
        roomNameMap = new HashMap<>();
        roomNameMap.put("gate", getResources().getString(R.string.jiajv_door));
        roomNameMap.put("balcony", getResources().getString(R.string.jiajv_balcony));
        roomNameMap.put("wc", getResources().getString(R.string.jiajv_washroom));
        roomNameMap.put("badroom", getResources().getString(R.string.jiajv_bedroom));
        roomNameMap.put("restaurant", getResources().getString(R.string.jiajv_restuaurant));
        roomNameMap.put("study", getResources().getString(R.string.jiajv_study));
        roomNameMap.put("kitchen", getResources().getString(R.string.jiajv_kitchen));
        roomNameMap.put("hall", getResources().getString(R.string.jiajv_hall));

        // Order matters: setupRoom takes index 0 for balcony, 1 for wc and so on up to 6 for hall,
        // and never index 7. The assignment to directionOrder below shares this list rather than
        // copying it, so both fields name one list.
        directionList = new ArrayList<>();
        directionList.add("south");
        directionList.add("east");
        directionList.add("west");
        directionList.add("north");
        directionList.add("southeast");
        directionList.add("southwest");
        directionList.add("northeast");
        directionList.add("northwest");

        //组合形成固定方位的数组
        directionOrder = directionList;
    }

    /**
     * Sends clicks to onClick, list taps to page jumps, and sets up swipe detection on both scroll
     * views; findViews and setupRecyclerView must have run first.
     */
    private void setListeners() {
        startPayButton.setOnClickListener(this);
        changeDirectionButton.setOnClickListener(this);
        lockLayout.setOnClickListener(this);
        headLockLayout.setOnClickListener(this);
        bodyLockLayout.setOnClickListener(this);
        footLockLayout.setOnClickListener(this);
        startPayVipLayout.setOnClickListener(this);
        lockAnalysisText.setOnClickListener(this);
        analysisNowText.setOnClickListener(this);
        yiqiwenImage.setOnClickListener(this);

        //设置call back,跳转到具体的房间内部同时设置适配数据
        adapter.setOnItemClickListener(new JiajvListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, JiajvLockBean bean) {
                //字串匹配方法
                if (bean.getName().equals("door")) {//门

                } else if (bean.getName().equals("balcony")) {//窗台

                } else if (bean.getName().equals("washroom")) {//厕所

                } else if (bean.getName().equals("bedroom")) {//卧室

                } else if (bean.getName().equals("restaurant")) {//餐厅

                } else if (bean.getName().equals("study")) {//书房

                } else if (bean.getName().equals("kitchen")) {//厨房

                } else if (bean.getName().equals("sala")) {//客厅

                } else if (bean.getName().equals("master")) {//宅主
                }
                // Without a listener a tap does nothing, not even the position-7 activity launch.
                if (listener != null) {
                    //第8项打开宅主列表
                    if (position == 7) {
                        //直接跳转到宅主的列表
                        Intent intent = new Intent();
                        // After bindDetailData removes the current room, the eight-entry list
                        // holds the master bean at position 7, since it was last of nine.
                        intent.setClassName(getActivity(), ZhaizhuListActivity.class.getName());
                        // ZhaizhuListActivity receives the direction key of the "dress" argument
                        // as "extra_oriente".
                        intent.putExtra("extra_oriente", FangWeiCalculator.getFangWei(getArguments().getFloat("dress")));
                        startActivity(intent);
                    } else {
                        //defaultValue 是删除一个值后所切换为未解锁状态的position
                        int defaultValue = position;
                        // Example: with removedIndex 2 (wc removed), a tap at 1 stays 1 and a tap
                        // at 2 becomes 3, the bedroom page. Before any removal removedIndex is 0,
                        // so every position is shifted up by one.
                        if (defaultValue >= removedIndex) defaultValue++;
                        listener.onJumpToIndex(defaultValue);
                    }
                }
            }
        });

        //处理手势滑动相关 当运动到底部的时候再次向上滑动则需要切换到下一页
        lockScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The view is at its bottom when the scroll offset plus the visible height reaches
                // the child's height, e.g. 1200 + 800 >= 2000. It reads the child at index 0, the
                // scroll view's single child.
                if (v.getScrollY() + v.getHeight() >= v.getChildAt(0).getHeight()) {
                    //这时候说明是到底部了
                    atScrollBottom = true;
                } else {
                    atScrollBottom = false;
                }
            }
        });
        lockScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and MOVE are handled; returning false leaves the event to the scroll
                // view, so normal scrolling goes on.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (atScrollBottom) {
                            // The distance is measured from the DOWN point and 150dp is converted
                            // to pixels, so the finger must travel more than 150dp upward in one
                            // gesture while the view is at its bottom.
                            if ((touchStartY - event.getY()) > DensityUtils.dp2px(getContext(), 150)) {
                                //上滑距离超过150dp时跳转到下一页
                                //这时候需要通知跳转并记录跳转标志位，为避免用户频繁滑动
                                if (!hasJumped && listener != null) {
                                    //更改标志位
                                    hasJumped = true;
                                    DebugConfig.log("日志", "跳转前的index为：" + currentIndex);
                                    // The next page is currentIndex + 1; for example, wc (2) asks
                                    // for 3.
                                    listener.onJumpToIndex(currentIndex + 1);
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // The same gesture as on lockScrollView, sharing touchStartY, atScrollBottom and
        // hasJumped, so a jump from either view blocks both until setUserVisibleHint resets the
        // flag.
        contentScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (atScrollBottom) {
                            if ((touchStartY - event.getY()) > DensityUtils.dp2px(getContext(), 150)) {
                                //上滑距离超过150dp时跳转到下一页
                                //这时候需要通知跳转并记录跳转标志位，为避免用户频繁滑动
                                if (!hasJumped && listener != null) {
                                    //更改标志位
                                    hasJumped = true;
                                    DebugConfig.log("日志", "跳转前的index为：" + currentIndex);
                                    listener.onJumpToIndex(currentIndex + 1);
                                }
                            }
                        }
                        break;
                }

                return false;
            }
        });
        // Writes the same atScrollBottom flag, so the flag reflects whichever scroll view scrolled
        // last.
        contentScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getScrollY() + v.getHeight() >= v.getChildAt(0).getHeight()) {
                    //这时候说明是到底部了
                    atScrollBottom = true;
                } else {
                    atScrollBottom = false;
                }
            }
        });
    }

    /**
     * Casts each view from the inflated layout into its field. It must run after onCreateView has
     * set rootView and before any method that touches these fields; a missing id gives null, which
     * fails at first use.
     */
    private void findViews() {
        scoreText = (TextView) rootView.findViewById(R.id.jiajvPinfen);
        luckText = (TextView) rootView.findViewById(R.id.jiajvYunshi);
        titleText = (TextView) rootView.findViewById(R.id.jiajvTitle);
        directionMeaningText = (TextView) rootView.findViewById(R.id.jiajvFanweiMean);
        flowerTitleText = (TextView) rootView.findViewById(R.id.jiajvHuajieTitle);
        directionTitleText = (TextView) rootView.findViewById(R.id.jiajvFanweiTitle);
        palaceTitleText = (TextView) rootView.findViewById(R.id.jiajvGongwieTitle);
        positionMeaningText = (TextView) rootView.findViewById(R.id.jiajvPositionMean);
        palaceContentText = (TextView) rootView.findViewById(R.id.jiajvGongwieContent);
        directionMeaningContentText = (TextView) rootView.findViewById(R.id.jiajvFanweiMeanContent);
        productNameText = (TextView) rootView.findViewById(R.id.jiajvProductName);
        productInfoText = (TextView) rootView.findViewById(R.id.jiajvProductInfo);
        taboContentText = (TextView) rootView.findViewById(R.id.jiajvJinjiContent);
        flowerContentText = (TextView) rootView.findViewById(R.id.jiajvHuajieContent);
        longTermList = (RecyclerView) rootView.findViewById(R.id.jiajvChangjin);
        taboText = (TextView) rootView.findViewById(R.id.jiajvJinji);
        startPayButton = (Button) rootView.findViewById(R.id.jiajvStartPay);
        headImage = (ImageView) rootView.findViewById(R.id.jiajvHeadImg);
        changeDirectionButton = (Button) rootView.findViewById(R.id.jiajvChangeFanwei);
        productImage = (ImageView) rootView.findViewById(R.id.jiajvProductImg);
        blurCoverLayout = (LinearLayout) rootView.findViewById(R.id.jiajvMohuCover);
        flowerProductLayout = (ConstraintLayout) rootView.findViewById(R.id.jiajvHuajieProduct);
        lockLayout = (LinearLayout) rootView.findViewById(R.id.jiajvLock);
        flowerParentLayout = (ConstraintLayout) rootView.findViewById(R.id.huaJieParent);
        headLockLayout = (LinearLayout) rootView.findViewById(R.id.jiajvHeadLock);
        bodyLockLayout = (LinearLayout) rootView.findViewById(R.id.jiajvBodyLock);
        footLockLayout = (LinearLayout) rootView.findViewById(R.id.jiajvFootLock);
        masterImage = (ImageView) rootView.findViewById(R.id.jiajvMasterImgZero);
        lockTitleText = (TextView) rootView.findViewById(R.id.jiajvTitlelock);
        headLockTitleText = (TextView) rootView.findViewById(R.id.jiajvHeadLockTitle);
        bodyLockTitleText = (TextView) rootView.findViewById(R.id.jiajvBodyLockTitle);
        footLockTitleText = (TextView) rootView.findViewById(R.id.jiajvFootLockTitle);
        lockAnalysisText = (TextView) rootView.findViewById(R.id.jiajvLockAnalysis);
        bodyTitleLockText = (TextView) rootView.findViewById(R.id.jiajvBodyTitlelock);
        lockOneText = (TextView) rootView.findViewById(R.id.jiajvLockOne);
        lockTwoText = (TextView) rootView.findViewById(R.id.jiajvLockTwo);
        lockContentText = (TextView) rootView.findViewById(R.id.jiajvLockContent);
        headDescText = (TextView) rootView.findViewById(R.id.jiajvHeadDesc);
        headSecondDescText = (TextView) rootView.findViewById(R.id.jiajvHeadSecondDesc);
        successNumberText = (TextView) rootView.findViewById(R.id.jiajvSuccessNumber);
        successNumberTwoText = (TextView) rootView.findViewById(R.id.jiajvSuccessNumberTwo);
        successNumberThreeText = (TextView) rootView.findViewById(R.id.jiajvSuccessNumberThree);
        discountText = (TextView) rootView.findViewById(R.id.jiajvDisCount);
        masterTitleImage = (ResizableImageView) rootView.findViewById(R.id.jiajvTitleLockMaster);
        startPayVipLayout = (LinearLayout) rootView.findViewById(R.id.jiajvStartPayVip);
        payGroupLayout = (LinearLayout) rootView.findViewById(R.id.jiajvPayGroup);
        analysisNowText = (TextView) rootView.findViewById(R.id.jiajvAnalysisNow);
        lockScrollView = (NestedScrollView) rootView.findViewById(R.id.jiajvLockScroll);
        contentScrollView = (NestedScrollView) rootView.findViewById(R.id.jiajvContentParent);
        nextPagerText = (TextView) rootView.findViewById(R.id.nextPager);
        nextPagerTwoText = (TextView) rootView.findViewById(R.id.nextPagerTwo);
        yiqiwenImage = (ImageView) rootView.findViewById(R.id.yiqiwenImg);
    }

    /**
     * Registers for the order-sync and login broadcasts; the null guard keeps a single receiver if
     * this is called again.
     */
    private void registerSyncReceiver() {
        if (syncReceiver != null) {
            return;
        }
        syncReceiver = new SyncReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velviria.fengshui.pass.receiver.syncorder");
        filter.addAction("mmc.talvavan.login.action");//更新vip状态
        // This is paired with unregisterReceiver in onDestroy; keeping the instance in
        // syncReceiver lets that call find it.
        // Only the app's own broadcasts reach it.
        getActivity().registerReceiver(syncReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }


    /**
     * Must be set for any navigation or payment to happen, since every use checks it for null.
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the header texts from the room name and directions. For the palace title, the text
     * after the first "(" is kept and every ")" is removed, so "B(C)X" becomes "CX"; a string
     * without "(" is shown whole, minus any ")".
     */
    public void showDescription(String houseType, String dressDirection, String doorDirection) {

        directionMeaningText.setText(houseType + getString(R.string.fslp_jiajv_result_tip16));
        palaceTitleText.setText(dressDirection.substring(dressDirection.indexOf("(") + 1).replaceAll("\\)", ""));

        flowerTitleText.setText(houseType + "在" + doorDirection + getString(R.string.fslp_jiajv_result_tip19));
        taboText.setText(houseType + getString(R.string.fslp_jiajv_result_tip20));
        titleText.setText(houseType + getString(R.string.fslp_fenxi_dp_xiangjie));
    }

    /**
     * Keeps only the text inside the first parentheses, e.g. "东(生气位)" becomes "生气位". It then
     * chooses tip17 if that text contains one of the listed terms and tip18 otherwise; a "("
     * without a ")" makes substring throw.
     */
    public void setResultText(String position, String type) {
        if (position.contains("(")) {
            position = position.substring(position.indexOf("(") + 1, position.indexOf(")"));
        }
        if (position.contains("延年") || position.contains("伏位") || position.contains("天医位") || position.contains("生气位") || position.contains("文昌") || position.contains("财运") || position.contains("桃花")) {
            lockContentText.setText(type + "在" + position + getString(R.string.fslp_jiajv_result_tip17));
        } else {
            lockContentText.setText(type + "在" + position + getString(R.string.fslp_jiajv_result_tip18));
        }
    }

    /**
     * 初始化控件相关的状态
     */
    public void updateVisibility() {
        // A new CityCache is built on each call, so membership is read afresh. If any of the three
        // checks passes, the full content shows and every lock and pay control is hidden.
        // Otherwise the blur cover, pay group and master title show and the content scroll view is
        // hidden; setupRoom may change some of these afterwards.
        memberChecker = new CityCache(getContext());
        if (memberChecker.isVip() || memberChecker.isJiajuPaid() || BannerLoader.isVip()) {
            //是Vip或已解锁的用户 则直接隐藏付费按钮即可
            startPayButton.setVisibility(View.GONE);
            //解锁按钮 也可以隐藏
            lockLayout.setVisibility(View.GONE);
            //居主标签也可以隐藏
            masterImage.setVisibility(View.GONE);
            //锁定的文本
            lockContentText.setVisibility(View.GONE);
            //花解产品
            flowerParentLayout.setVisibility(View.VISIBLE);
            //屏蔽层
            blurCoverLayout.setVisibility(View.GONE);
            //居主
            masterTitleImage.setVisibility(View.GONE);
            //支付按钮
            payGroupLayout.setVisibility(View.GONE);
            //scrollview
            contentScrollView.setVisibility(View.VISIBLE);
        } else {
            //付费显示
            startPayButton.setVisibility(View.VISIBLE);
            //解锁按钮
            lockLayout.setVisibility(View.GONE);
            //居主
            masterImage.setVisibility(View.GONE);
            //锁定的文本
            lockContentText.setVisibility(View.GONE);
            //花解产品
            flowerParentLayout.setVisibility(View.VISIBLE);
            //分析的屏蔽层
            blurCoverLayout.setVisibility(View.VISIBLE);
            //居主弹层
            masterTitleImage.setVisibility(View.VISIBLE);
            //vip支付按钮
            payGroupLayout.setVisibility(View.VISIBLE);
            contentScrollView.setVisibility(View.GONE);

            // type must be non-null here, since equals is called on it; every other unpaid room
            // keeps the flower section visible.
            if (type.equals("gate") || type.equals("balcony")) {
                //大门和阳台隐藏花解产品，显示解锁按钮
                flowerParentLayout.setVisibility(View.GONE);
                //居主
                masterImage.setVisibility(View.VISIBLE);
                lockLayout.setVisibility(View.VISIBLE);
                lockContentText.setVisibility(View.VISIBLE);
            }
        }
        // Runs in both cases and needs roomNameMap from initLockData.
        setRoomTexts();
    }


    /**
     * 绑定场景分析的数据
     *
     * @param timeBean 房间的数据实体
     * @param roomName 房间名称
     */
    public <T> void bindChangJingDetail(T timeBean, String roomName) {
        // Reads two fields by name from the superclass of timeBean's class, so they must be
        // declared on that direct parent type. The analysis list needs at least three entries: 0
        // for the score, 1 for the direction meaning, and 2 for the palace content and position
        // meaning (its second line). Any failure, including reflection's checked exceptions, is
        // rethrown unchanged through sneakyThrow.
        this.roomName = roomName;
        try {
            Field field = timeBean.getClass().getSuperclass().getDeclaredField("changJingFenXiBeanList");
            field.setAccessible(true);
            List<BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean> list = (List<BaZhaiDetailData.ChangJingBean.ChangJingFenXiBean>) field.get(timeBean);
            //显示评分相关
            String text = list.get(0).getDecList().get(0);
            // The score is the text after the first full-width colon of entry 0's first line, so
            // "A：B" shows B; a line without that colon throws.
            scoreText.setText(roomName + getString(R.string.fslp_jiajv_result_tip30) + text.split("：")[1]);

            field = timeBean.getClass().getSuperclass().getDeclaredField("gongWeiFenXiBean");
            field.setAccessible(true);
            BaZhaiDetailData.ChangJingBean.GongWeiFenXiBean bean = (BaZhaiDetailData.ChangJingBean.GongWeiFenXiBean) field.get(timeBean);
            if (bean.getFangxiang().contains("(")) {
                // For "A：B(C)" the title is roomName + "方位：" + "A-C"; without "(" the raw text is
                // shown.
                directionTitleText.setText(roomName + "方位：" + bean.getFangxiang().split("：")[0] + "-" + bean.getFangxiang().substring(bean.getFangxiang().indexOf("(") + 1, bean.getFangxiang().indexOf(")")));
            } else {
                directionTitleText.setText(bean.getFangxiang());
            }
            // Only the gate page prefixes the position meaning with selectedDirection's text from
            // FengShuiCalculator.
            if (roomName.equals(getString(R.string.fslp_shijing_gate))) {
                positionMeaningText.setText(getString(R.string.fslp_jiajv_result_tip31) + FengShuiCalculator.getDirectionText(selectedDirection) + getString(R.string.fslp_jiajv_result_tip32) + list.get(2).getDecList().get(1));
            } else {
                positionMeaningText.setText(list.get(2).getDecList().get(1));
            }
            directionMeaningContentText.setText(list.get(1).getDecList().get(0));
            palaceContentText.setText(list.get(2).getDecList().get(0));
        } catch (Throwable e) {
            // Rethrown as is; the onSuccess callback in setupRoom catches Exception, which covers
            // these.
            throw sneakyThrow(e);
        }
    }


    /**
     * 判定当前的是否为实景模式
     */
    public boolean isShijingMode() {
        // Returns false when there are no arguments or no isShijing flag.
        Bundle bundle = getArguments();
        if (bundle == null) return false;
        return bundle.getBoolean("isShijing", false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Dispatches by view identity. The pay-related views all end in listener.onPayClick, and the
     * five lock entries also log an event; the VIP layout opens the VIP module through
     * EventTracker without the listener.
     */
    @Override
    public void onClick(View v) {
        if (v == startPayButton) {//开始支付
            if (listener != null) {
                listener.onPayClick();
            }
        } else if (v == changeDirectionButton) {//换座向
            if (listener != null) {
                // Passes this page's index and the room name last set by bindChangJingDetail,
                // which is null until the first analysis arrives.
                listener.onChangeDirection(currentIndex, roomName);
            }
        } else if (v == lockLayout) {//分析
            if (listener != null) {
                listener.onPayClick();
            }
        } else if (v == headLockLayout || v == bodyLockLayout || v == footLockLayout || v == lockAnalysisText || v == analysisNowText) {//支付模块
            if (listener != null) {
                listener.onPayClick();
            }
            CommonUtils.trackEvent(getActivity(), "jiajufengshui_fenxi");
        } else if (v == startPayVipLayout) {//支付成为会员为你分析

            CommonUtils.trackEvent(getActivity().getApplicationContext(), "jiajufengshuivip_neirong");
            EventTracker.getInstance().openModule(getContext(), ModuleConstants.JIAJV_VIP, "");
        } else if (v == yiqiwenImage) {
            //取idnex对应的宜气问计内容
            SharedPreferences preferences = getActivity().getSharedPreferences("masterInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            EventTracker.getInstance().openContent(getActivity(), JiajvDataHolder.bannerList.get(masterIndex).getContent());
            // Cyclic advance: with three banners, index 2 wraps to 0 and index 1 moves to 2.
            if (masterIndex + 1 >= JiajvDataHolder.bannerList.size()) {
                masterIndex = 0;
            } else {
                masterIndex += 1;
            }
            //存储下一个序号
            editor.putInt("masterJiajvIndex", masterIndex);
            editor.apply();
            if ("gate".equals(type)) {
                //门
            } else if ("balcony".equals(type)) {
                //窗
            } else if ("wc".equals(type)) {
                //厕所
            } else if ("badroom".equals(type)) {
                //卧室
            } else if ("restaurant".equals(type)) {
                //饭厅
            } else if ("study".equals(type)) {
                //学习
            } else if ("kitchen".equals(type)) {
            } else if ("hall".equals(type)) {
                //客厅
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates; the views are looked up in onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_jiajv_result, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with registration in onViewCreated; if unregistering throws, for instance when no
        // receiver was registered, the error is logged and destruction goes on.
        super.onDestroy();
        //反注册广播
        try {
            getActivity().unregisterReceiver(syncReceiver);
        } catch (Exception e) {
            DebugConfig.log("日志", "错误日志:" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在fragment可见的时候 取当前存储的宜气问计信息
        SharedPreferences preferences = getActivity().getSharedPreferences("masterInfo", Context.MODE_PRIVATE);
        // Restores the banner index stored by the last tap, 0 the first time.
        masterIndex = preferences.getInt("masterJiajvIndex", 0);

        //视觉相关
        if (JiajvDataHolder.bannerList == null || JiajvDataHolder.bannerList.size() == 0) {
            yiqiwenImage.setVisibility(View.GONE);
        } else {
            if (yiqiwenImage != null) {
                Glide.with(getActivity()).load(JiajvDataHolder.bannerList.get(masterIndex).getImg()).into(yiqiwenImage);
            }
        }
    }


    /**
     * 界面的加载过程相关
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null here; "dress" is read with getFloat, which gives 0 when
        // it is absent.
        dressValue = getArguments().getFloat("dress");
        directionName = FangWeiCalculator.getFangWei(dressValue);
        //取值并赋值type属性
        type = getArguments().getString("type");
        // lockList must exist before initLockData fills it.
        lockList = new ArrayList<>();

        // Order matters: views are found before anything touches them, the adapter exists before
        // setListeners registers on it, and initLockData runs before refreshView, which uses
        // roomNameMap and directionOrder.
        findViews();
        registerSyncReceiver();
        setupRecyclerView();
        setListeners();
        initLockData();
        refreshView();
    }

    /**
     * Shows the centre-palace defaults for the room, picks the direction to analyse, then requests
     * analyzeHouse unless the page is locked or the direction is centre. The passed direction
     * becomes both selectedDirection and positionKey. The local direction is then replaced in turn
     * by the room's entry in directionOrder, by the shijing arguments, and by selectedDirection
     * when ignoreSelectPosition is set, so the last rule that applies wins.
     */
    public void setupRoom(String doorPosition, String direction, boolean ignoreSelectPosition) throws IllegalAccessException, NoSuchFieldException {
        this.doorPosition = doorPosition;
        selectedDirection = direction;
        positionKey = direction;

        directionTitleText.setText(R.string.fslp_jiajv_zhonggong_jieshi);
        palaceTitleText.setText(R.string.fslp_jiajv_zhonggong_jieshi2);
        flowerTitleText.setVisibility(View.GONE);
        //花解内容
        flowerContentText.setVisibility(View.GONE);

        //这些房间的运势文案为中吉
        if ("gate".equals(type) || "balcony".equals(type) || "badroom".equals(type) || "restaurant".equals(type) || "study".equals(type) || "hall".equals(type)) {
            luckText.setText(getResources().getString(R.string.jiajv_meaning_middle));  //中吉
        }

        // Each branch binds only the taboo text, because the empty mapKey makes bindFlowerData
        // skip its reflection. Here the flower and taboo entries are always index 0, while
        // bindDetailData uses each room's own taboo index.
        if ("gate".equals(type)) {
            currentIndex = 0;
            positionMeaningText.setText(getResources().getString(R.string.zhonggong_gate));
            if (JiajvDataHolder.jiajvBean != null) {
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), "", JiajvDataHolder.jiajvBean.getJinji().get(0).getText(), "gate");
            }
            // Gate hides the change-direction button and keeps the direction that was passed in.
            changeDirectionButton.setVisibility(View.GONE);
            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_gate));
        } else if ("balcony".equals(type)) {
            currentIndex = 1;
            positionMeaningText.setText(getResources().getString(R.string.zhonggong_balcony));
            if (JiajvDataHolder.jiajvBean != null) {
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), "", JiajvDataHolder.jiajvBean.getJinji().get(0).getText(), "balcony");
            }
            // Balcony takes directionOrder entry 0; each following room takes the next index.
            direction = directionOrder.get(0);
            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_balcony));
        } else if ("wc".equals(type)) {
            currentIndex = 2;
            //注意厕所中宫属于大凶
            luckText.setText(getResources().getString(R.string.jiajv_meaning_bad));
            positionMeaningText.setText(getResources().getString(R.string.zhonggong_wc));
            if (JiajvDataHolder.jiajvBean != null) {
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), "", JiajvDataHolder.jiajvBean.getJinji().get(0).getText(), "wc");
            }
            direction = directionOrder.get(1);
            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_washroom));
            headDescText.setText(getResources().getString(R.string.jiajv_lock_head_washroom));
            headSecondDescText.setText(getResources().getString(R.string.jiajv_lock_head_sub_washroom));
        } else if ("badroom".equals(type)) {
            currentIndex = 3;
            positionMeaningText.setText(getResources().getString(R.string.zhonggong_bedroom));
            if (JiajvDataHolder.jiajvBean != null) {
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), "", JiajvDataHolder.jiajvBean.getJinji().get(0).getText(), "bedroom");
            }
            direction = directionOrder.get(2);
            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_bedroom));
            headDescText.setText(getResources().getString(R.string.jiajv_lock_head_bedroom));
            headSecondDescText.setText(getResources().getString(R.string.jiajv_lock_head_sub_bedroom));
        } else if ("restaurant".equals(type)) {
            currentIndex = 4;
            positionMeaningText.setText(getResources().getString(R.string.zhonggong_resturanat));
            if (JiajvDataHolder.jiajvBean != null) {
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), "", JiajvDataHolder.jiajvBean.getJinji().get(0).getText(), "restaurant");
            }
            direction = directionOrder.get(3);
            headDescText.setText(getResources().getString(R.string.jiajv_lock_head_restaurant));
            headSecondDescText.setText(R.string.jiajv_lock_head_sub_restaurant);
        } else if ("study".equals(type)) {
            currentIndex = 5;
            positionMeaningText.setText(getResources().getString(R.string.zhonggong_study));
            if (JiajvDataHolder.jiajvBean != null) {
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), "", JiajvDataHolder.jiajvBean.getJinji().get(0).getText(), "study");
            }
            direction = directionOrder.get(4);
            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_stydy));
            headDescText.setText(getResources().getString(R.string.jiajv_lock_head_study));
            headSecondDescText.setText(getResources().getString(R.string.jiajv_lock_head_sub_study));
        } else if ("kitchen".equals(type)) {
            currentIndex = 6;
            positionMeaningText.setText(getResources().getString(R.string.zhonggong_kitcheng));
            if (JiajvDataHolder.jiajvBean != null) {
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), "", JiajvDataHolder.jiajvBean.getJinji().get(0).getText(), "kitchen");
            }
            direction = directionOrder.get(5);
            scoreText.setText(getResources().getString(R.string.jiajv_pingfeng_kitchen));
            headDescText.setText(getResources().getString(R.string.jiajv_lock_head_kitchen));
            headSecondDescText.setText(getResources().getString(R.string.jiajv_lock_head_sub_kitchen));
        } else if ("hall".equals(type)) {
            currentIndex = 7;
            positionMeaningText.setText(getResources().getString(R.string.zhonggong_hall));
            if (JiajvDataHolder.jiajvBean != null) {
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), "", JiajvDataHolder.jiajvBean.getJinji().get(0).getText(), "hall");
            }
            direction = directionOrder.get(6);
            headDescText.setText(getResources().getString(R.string.jiajv_lock_head_hall));
            headSecondDescText.setText(getResources().getString(R.string.jiajv_lock_head_sub_hall));
            // Hall is index 7, the last page, so both next-page hints are hidden.
            nextPagerText.setVisibility(View.GONE);
            nextPagerTwoText.setVisibility(View.GONE);
        }
        //中宫解释
        palaceContentText.setText(getResources().getString(R.string.zhonggong_jieshi));

        //实景模式下使用传入的朝向和门的方位
        if (isShijingMode()) {
            // In shijing mode the arguments override the room default; doorPosition is lower-cased
            // and must be present, or toLowerCase throws NullPointerException.
            direction = FangWeiCalculator.getFangWei(getArguments().getFloat("dress"));
            doorPosition = getArguments().getString("doorPosition").toLowerCase();
        }

        //使用保存的方位，忽略按房间类型选取的方位
        if (ignoreSelectPosition) {
            direction = this.selectedDirection;
        }

        // positionKey is the direction originally passed in, so a centre request stops here even
        // when direction was replaced above, and the centre defaults set earlier stay on screen.
        if (positionKey.equals("center")) {
            //中宫不显示产品区域
            flowerProductLayout.setVisibility(View.GONE);
            return;
        } else {
            flowerTitleText.setVisibility(View.VISIBLE);
            flowerContentText.setVisibility(View.VISIBLE);
            // Past the centre check, gate and balcony always show content and fetch data; other
            // rooms fetch only for members and otherwise hide the content and return.
            if ("gate".equals(type) || "balcony".equals(type)) {
                blurCoverLayout.setVisibility(View.GONE);
            } else {
                //判断产品模块是否需要显示
                if (memberChecker.isVip() || memberChecker.isJiajuPaid() || BannerLoader.isVip()) {
                    blurCoverLayout.setVisibility(View.GONE);
                    startPayButton.setVisibility(View.GONE);
                } else {
                    blurCoverLayout.setVisibility(View.VISIBLE);
                    startPayButton.setVisibility(View.VISIBLE);
                    //隐藏内容区域
                    contentScrollView.setVisibility(View.GONE);
                    return;
                }
            }

            //内容区需要显示出来
            contentScrollView.setVisibility(View.VISIBLE);
            // Copies for the anonymous callback, since doorPosition and direction are reassigned
            // above and a captured local must be effectively final.
            final String finalDoorPosition = doorPosition;
            final String finalDirection = direction;
            // The callback binds results into this fragment's views; onError only calls super, so
            // a failed request leaves the centre defaults shown.
            FengShuiApi.analyzeHouse(finalDoorPosition, finalDirection, new HttpCallback<BaZhaiDetailData>() {
                @Override
                public void onError(Response<BaZhaiDetailData> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(Response<BaZhaiDetailData> response) {
                    //收到数据后绑定详情
                    BaZhaiDetailData detailData = response.body();
                    try {
                        // Exceptions from binding, including those that sneakyThrow rethrows from
                        // bindChangJingDetail, are caught and printed here, so they do not escape
                        // the callback.
                        bindDetailData(detailData);
                    } catch (Exception error) {
                        error.printStackTrace();
                        String message = "reason:" + error.getLocalizedMessage();
                    }
                }

                @Override
                public void onCacheSuccess(Response<BaZhaiDetailData> response) {
                    super.onCacheSuccess(response);
                    // The cached answer is bound the same way as a fresh one.
                    onSuccess(response);
                }
            });
        }
    }

    /**
     * Every visibility change clears the jump guard and the bottom flag, so the next long swipe on
     * this page can request a jump again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        hasJumped = false;
        atScrollBottom = false;
    }

    /**
     * 刷新当前的界面状态
     */
    public void refreshView() {
        // Applies membership visibility again and reruns setupRoom, and so possibly the network
        // request, then colours and strikes through parts of the promotional texts. Both branches
        // pass directionName as the direction; they differ only in the door position, which is the
        // argument when present and otherwise directionName too. Called from onViewCreated and
        // from SyncReceiver.
        updateVisibility();

        //如果传入了门的方位则使用它，否则使用朝向
        if (getArguments().getString("doorPosition") != null) {
            doorPosition = getArguments().getString("doorPosition");
            selectedDirection = directionName;
            try {
                setupRoom(doorPosition, selectedDirection, false);
            } catch (NoSuchFieldException error) {
                error.printStackTrace();
                String message = "reason:" + error.getLocalizedMessage();
            } catch (IllegalAccessException error) {
                error.printStackTrace();
                String message = "reason:" + error.getLocalizedMessage();
            }
        } else {
            doorPosition = directionName;
            selectedDirection = directionName;
            try {
                setupRoom(doorPosition, selectedDirection, false);
            } catch (NoSuchFieldException error) {
                error.printStackTrace();
                String message = "reaspn:" + error.getLocalizedMessage();
            } catch (IllegalAccessException error) {
                error.printStackTrace();
                String message = "reaspn:" + error.getLocalizedMessage();
            }
        }

        //创建SpannableStringBuilder对象
        SpannableStringBuilder builder = new SpannableStringBuilder(successNumberText.getText());
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.fslp_statusbar_color));
        // Colours characters 3 to 8 (end 9 is exclusive); successNumberText must hold at least
        // nine characters or setSpan throws.
        builder.setSpan(colorSpan, 3, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        String needValue = discountText.getText().toString();
        // A non-empty configured jiajv_price replaces each literal "¥64" in the discount text;
        // replaceAll reads the price as a replacement pattern, so a "$" or "\" in it is not copied
        // literally.
        String jiajvPrice = OnlineConfig.getInstance().getValue(getActivity(), "jiajv_price", null);
        if (jiajvPrice != null && !jiajvPrice.isEmpty()) {
            needValue = needValue.replaceAll("¥64", jiajvPrice);

            discountText.setText(needValue);
        }

        SpannableStringBuilder builder1 = new SpannableStringBuilder(discountText.getText());
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.fslp_statusbar_color));
        // Strikes through characters 0 to 6, so the discount text must be at least seven
        // characters long.
        builder1.setSpan(strikethroughSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (jiajvPrice != null && !jiajvPrice.isEmpty()) {
            // The colour starts at the last "¥" in the text and spans the price's length: a "¥" at
            // index 20 with a three-character price colours 20 to 22. Without a configured price,
            // the fixed range 13 to 15 is coloured.
            builder1.setSpan(colorSpan2, discountText.getText().toString().lastIndexOf("¥"), discountText.getText().toString().lastIndexOf("¥") + jiajvPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder1.setSpan(colorSpan2, 13, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        discountText.setText(builder1);

        //字体颜色改变完成
        successNumberText.setText(builder);
        // One builder goes to all three count texts, so each shows successNumberText's text with
        // the coloured span.
        successNumberTwoText.setText(builder);
        successNumberThreeText.setText(builder);
    }

    /**
     * 重置滑动状态
     */
    public void resetScroll() {
        // Returns early when findViews has not run yet; otherwise both scroll views go back to the
        // top.
        if (lockScrollView == null) return;
        //复位过程
        lockScrollView.scrollTo(0, 0);
        contentScrollView.scrollTo(0, 0);
    }

    /**
     * Handles both registered actions the same way: it rebuilds the membership checker with the
     * current activity and reruns refreshView, which may request the analysis again.
     */
    private class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            memberChecker = new CityCache(getActivity());
            refreshView();
        }
    }

    /**
     * Implemented by the host. Indexes follow the page order of currentIndex, from 0 for gate to 7
     * for hall, including the shifted positions from list taps.
     */
    public interface ResultListener {
        void onPayClick();

        void onChangeDirection(int position, String roomName);

        void onJumpToIndex(int index);
    }


    /**
     * 绑定花解和禁忌相关的内容
     *
     * @param becCantaining 花解的实体类
     * @param mapKey        获取房间的key
     * @param jinjiContent  禁忌内容
     * @param parentKey     获取房间外层的key
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public <T> void bindFlowerData(Object becCantaining, String mapKey, String jinjiContent, String parentKey) throws IllegalAccessException, NoSuchFieldException {
        // With a non-empty mapKey, follows becCantaining.parentKey.mapKey by reflection and reads
        // desc, name, subDesc, img and meaning into the product views and the luck text. For
        // example, parentKey "gate" with gongwei G reads the field G inside the field gate. An
        // empty mapKey binds only the taboo text. A missing field throws NoSuchFieldException, and
        // a null intermediate value throws NullPointerException.
        if (!mapKey.isEmpty()) {
            Field field = becCantaining.getClass().getDeclaredField(parentKey);
            field.setAccessible(true);
            Object obj = field.get(becCantaining);


            field = obj.getClass().getDeclaredField(mapKey);
            field.setAccessible(true);
            Object obj2 = field.get(obj);

            // getDeclaredField looks only at obj2's runtime class, so each field must be declared
            // on that class itself, not inherited.
            field = obj2.getClass().getDeclaredField("desc");
            field.setAccessible(true);
            String name;

            String desc = (String) field.get(obj2);
            field = obj2.getClass().getDeclaredField("name");
            field.setAccessible(true);
            name = (String) field.get(obj2);
            field = obj2.getClass().getDeclaredField("subDesc");
            field.setAccessible(true);
            String subDesc = (String) field.get(obj2);
            field = obj2.getClass().getDeclaredField("img");
            field.setAccessible(true);
            String imageName = (String) field.get(obj2);
            field = obj2.getClass().getDeclaredField("meaning");
            field.setAccessible(true);
            String moudleMean = (String) field.get(obj2);

            //读取参数至视图当中
            ImageLoader.getInstance().loadImage(getActivity(), imageName, productImage, R.drawable.fslp_loadimage_error);
            flowerContentText.setText(desc);
            productNameText.setText(name);
            productInfoText.setText(subDesc);
            // Replaces the luck text set by setupRoom with tip29 followed by the position's
            // meaning.
            luckText.setText(getString(R.string.fslp_jiajv_result_tip29) + moudleMean);
        }
        taboContentText.setText(jinjiContent);
    }


    /**
     * 匹配房间的名称内容和方位显示的问题
     */
    public void setRoomTexts() {
        // Reads the type argument rather than the field, though onViewCreated sets both from it. A
        // type missing from roomNameMap gives null, which string concatenation shows as "null".
        // The local roomName hides the field of the same name.
        String roomType = getArguments().getString("type");
        String roomName = roomNameMap.get(roomType);
        DebugConfig.log("日志", roomType + "," + roomName);
        lockTitleText.setText(roomName + getString(R.string.fslp_jiajv_result_tip21));
        headLockTitleText.setText(roomName + getString(R.string.fslp_jiajv_result_tip22));
        bodyLockTitleText.setText(roomName + getString(R.string.fslp_jiajv_result_tip23));
        footLockTitleText.setText(roomName + getString(R.string.fslp_jiajv_result_tip24));
        bodyTitleLockText.setText(roomName + getString(R.string.fslp_jiajv_result_tip25));
        lockAnalysisText.setText(getString(R.string.fslp_jiajv_fenxi) + roomName + getString(R.string.fslp_jiajv_result_tip26));
        lockOneText.setText(roomName + getString(R.string.fslp_jiajv_result_tip23));
        lockTwoText.setText(roomName + getString(R.string.fslp_jiajv_result_tip27));
        lockContentText.setText(roomName + getString(R.string.fslp_jiajv_result_tip28));
    }


    /**
     * 绑定具体的数据细节
     *
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public void bindDetailData(BaZhaiDetailData data) throws IllegalAccessException, NoSuchFieldException {
        // Binds the analysis response for this page's room type: it picks the room bean and fills
        // the score, direction, palace and header texts, the head image, and the flower and taboo
        // content. It then removes this room from lockList once and hands the list to the adapter.
        // Each room's fangxiang text must contain a full-width colon and a pair of parentheses, or
        // the parsing throws.
        if ("gate".equals(type)) {
            currentIndex = 0;
            BaZhaiDetailData.ChangJingBean.SameRoomBean bean = data.getChangJingBean().getGatebean();
            // Gate calls showDescription before bindChangJingDetail, unlike the other rooms. For
            // "A：B(C)" it passes "B(C)" plus tip16 as the direction text and "C" as the door
            // direction.
            showDescription(getString(R.string.fslp_shijing_gate), bean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), bean.getGongWeiFenXiBean().getFangxiang().substring(bean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, bean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));
            headImage.setImageResource(R.drawable.jiajv_circle_door);
            // The size check makes the removal happen once: afterwards the list holds eight
            // entries, so a later response removes nothing. removedIndex is the room's own
            // position in initLockData's order.
            if (lockList.size() == 9) {
                lockList.remove(0);
                removedIndex = 0;
            }
            bindChangJingDetail(bean, getString(R.string.fslp_shijing_gate));
            if (JiajvDataHolder.jiajvBean != null) {
                // The gongwei value names the field that holds this position's product; the taboo
                // index matches the page index.
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), bean.getGongWeiFenXiBean().getGongwei(), JiajvDataHolder.jiajvBean.getJinji().get(0).getText(), "gate");
                // Only gate and balcony fill lockContentText from the palace name here.
                setResultText(bean.getGongWeiFenXiBean().getFangxiang().split("：")[1], getString(R.string.fslp_shijing_gate));
            }
        } else if ("balcony".equals(type)) {
            currentIndex = 1;
            BaZhaiDetailData.ChangJingBean.SameRoomBean bean = data.getChangJingBean().getBalconybean();
            bindChangJingDetail(bean, getString(R.string.fslp_shijing_balcony));
            showDescription(getString(R.string.fslp_shijing_balcony), bean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), bean.getGongWeiFenXiBean().getFangxiang().substring(bean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, bean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));
            headImage.setImageResource(R.drawable.jiajv_circle_balcony);

            //从列表中移除当前房间，只移除一次
            if (lockList.size() == 9) {
                lockList.remove(1);
                removedIndex = 1;

            }
            if (JiajvDataHolder.jiajvBean != null) {
                // Balcony uses taboo index 1; the later rooms use their page index from 2 to 7.
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), bean.getGongWeiFenXiBean().getGongwei(), JiajvDataHolder.jiajvBean.getJinji().get(1).getText(), "balcony");
                setResultText(bean.getGongWeiFenXiBean().getFangxiang().split("：")[1], getString(R.string.fslp_shijing_balcony));
            }
        } else if ("wc".equals(type)) {
            currentIndex = 2;
            BaZhaiDetailData.ChangJingBean.SameRoomBean bean = data.getChangJingBean().getWashroombean();
            bindChangJingDetail(bean, getString(R.string.fslp_shijing_washroom));
            showDescription(getString(R.string.fslp_shijing_washroom), bean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), bean.getGongWeiFenXiBean().getFangxiang().substring(bean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, bean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));

            headImage.setImageResource(R.drawable.jiajv_circle_washroom);
            if (lockList.size() == 9) {
                lockList.remove(2);
                removedIndex = 2;

            }
            if (JiajvDataHolder.jiajvBean != null) {
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), bean.getGongWeiFenXiBean().getGongwei(), JiajvDataHolder.jiajvBean.getJinji().get(2).getText(), "wc");
            }
        } else if ("badroom".equals(type)) {
            currentIndex = 3;
            BaZhaiDetailData.ChangJingBean.SameRoomBean bean = data.getChangJingBean().getBedroombean();
            bindChangJingDetail(bean, getString(R.string.fslp_shijing_bedroom));
            showDescription(getString(R.string.fslp_shijing_bedroom), bean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), bean.getGongWeiFenXiBean().getFangxiang().substring(bean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, bean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));

            headImage.setImageResource(R.drawable.jiajv_circle_bedroom);
            if (lockList.size() == 9) {
                lockList.remove(3);
                removedIndex = 3;
            }
            if (JiajvDataHolder.jiajvBean != null) {
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), bean.getGongWeiFenXiBean().getGongwei(), JiajvDataHolder.jiajvBean.getJinji().get(3).getText(), "bedroom");
            }
        } else if ("restaurant".equals(type)) {
            currentIndex = 4;
            BaZhaiDetailData.ChangJingBean.SameRoomBean bean = data.getChangJingBean().getRestaurantbean();
            bindChangJingDetail(bean, getString(R.string.fslp_shijing_restaurant));
            showDescription(getString(R.string.fslp_shijing_restaurant), bean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), bean.getGongWeiFenXiBean().getFangxiang().substring(bean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, bean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));

            headImage.setImageResource(R.drawable.jiajv_circle_restaurant);
            if (lockList.size() == 9) {
                lockList.remove(4);
                removedIndex = 4;
            }
            if (JiajvDataHolder.jiajvBean != null) {
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), bean.getGongWeiFenXiBean().getGongwei(), JiajvDataHolder.jiajvBean.getJinji().get(4).getText(), "restaurant");
            }
        } else if ("study".equals(type)) {
            currentIndex = 5;
            BaZhaiDetailData.ChangJingBean.SameRoomBean bean = data.getChangJingBean().getStudybean();
            bindChangJingDetail(bean, getString(R.string.fslp_shijing_study));
            showDescription(getString(R.string.fslp_shijing_study), bean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), bean.getGongWeiFenXiBean().getFangxiang().substring(bean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, bean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));

            headImage.setImageResource(R.drawable.jiajv_circle_studty);
            if (lockList.size() == 9) {
                lockList.remove(5);
                removedIndex = 5;
            }
            if (JiajvDataHolder.jiajvBean != null) {
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), bean.getGongWeiFenXiBean().getGongwei(), JiajvDataHolder.jiajvBean.getJinji().get(5).getText(), "study");
            }
        } else if ("kitchen".equals(type)) {
            currentIndex = 6;
            BaZhaiDetailData.ChangJingBean.SameRoomBean bean = data.getChangJingBean().getKitchenbean();
            bindChangJingDetail(bean, getString(R.string.fslp_shijing_kitchen));
            showDescription(getString(R.string.fslp_shijing_kitchen), bean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), bean.getGongWeiFenXiBean().getFangxiang().substring(bean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, bean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));
            headImage.setImageResource(R.drawable.jiajv_circle_kitchen);
            if (lockList.size() == 9) {
                lockList.remove(6);
                removedIndex = 6;
            }
            if (JiajvDataHolder.jiajvBean != null) {
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), bean.getGongWeiFenXiBean().getGongwei(), JiajvDataHolder.jiajvBean.getJinji().get(6).getText(), "kitchen");
            }
        } else if ("hall".equals(type)) {
            currentIndex = 7;
            BaZhaiDetailData.ChangJingBean.SameRoomBean bean = data.getChangJingBean().getSaloonbean();
            bindChangJingDetail(bean, getString(R.string.fslp_shijing_saloon));
            showDescription(getString(R.string.fslp_shijing_saloon), bean.getGongWeiFenXiBean().getFangxiang().split("：")[1] + getString(R.string.fslp_jiajv_result_tip16), bean.getGongWeiFenXiBean().getFangxiang().substring(bean.getGongWeiFenXiBean().getFangxiang().indexOf("(") + 1, bean.getGongWeiFenXiBean().getFangxiang().indexOf(")")));

            headImage.setImageResource(R.drawable.jiajv_circle_sala);
            if (JiajvDataHolder.jiajvBean != null) {
                bindFlowerData(JiajvDataHolder.jiajvBean.getHuajie().get(0), bean.getGongWeiFenXiBean().getGongwei(), JiajvDataHolder.jiajvBean.getJinji().get(7).getText(), "hall");
            }
            // Removing sala at index 7 moves the master bean from 8 to 7, the position that
            // setListeners opens the master list for.
            if (lockList.size() == 9) {
                lockList.remove(7);
                removedIndex = 7;
            }
        }
        // lockList itself is passed on. For a type that matches no branch, nothing is removed and
        // all nine entries are shown.
        adapter.setItems(lockList);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged.
        // Callers write throw sneakyThrow(e) to satisfy the compiler; the method never returns
        // normally.
        throw (T) throwable;
    }
}
