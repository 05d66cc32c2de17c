/*
 * Shows the user's house records in a paged, pull-to-refresh list with edit and delete support.
 * Setup runs once the view exists and the page is visible, from onViewCreated or
 * setUserVisibleHint; it syncs house degrees, then loads page 1. Each page request goes to
 * FengShuiApi.getHouseRecords with a new RecordLoadCallback, which creates or extends adapter and
 * schedules later pages through handler. Edit mode comes from a sticky event, and a sync broadcast
 * makes the adapter take a new CityCache.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FengShuiRecord;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.lib_base.core.FengShuiApi;
import com.velviria.fengshui.lib_base.impl.SyncCallback;
import com.velviria.fengshui.lib_base.utils.FengShuiOrderSync;
import com.velviria.fengshui.pass.adapter.LoadMoreScrollListener;
import com.velviria.fengshui.pass.adapter.RecordAdapter;
import com.velviria.fengshui.pass.config.FslpRecordEidtType;
import com.velviria.fengshui.pass.config.MMCEventBus;
import com.velviria.fengshui.pass.order.LoadStateView;
import com.velviria.fengshui.pass.order.model.FslpCategoryModel;
import com.velviria.fengshui.pass.view.EditRecyclerView;

import java.util.List;

import oms.mmc.app.fragment.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/// 屋宅记录
public class RecordFragment extends BaseFragment {
    /**
     * Created by the first non-empty load in RecordLoadCallback and null before that, so this
     * fragment checks it before each use.
     */
    public RecordAdapter adapter;
    /**
     * 下拉刷新
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * 数据展示
     */
    EditRecyclerView recyclerView;

    /**
     * Holds the list from the latest successful reply, written by RecordLoadCallback and cleared
     * on pull-to-refresh.
     */
    List<FengShuiRecord.Record> records;
    /**
     * 摆放记录加载情况布局
     */
    private LoadStateView loadStateView;

    private View rootView;

    private Context context;

    private SyncReceiver syncReceiver;

    /**
     * Together these make setup run once, only after the view exists and while the page is
     * visible; dataLoaded is set in findViews.
     */
    private boolean viewCreated = false;
    private boolean dataLoaded = false;

    /**
     * Created with no looper argument, so it binds to the thread that constructs the fragment;
     * delayed load-more messages carry the page number in what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadRecords(msg.what);
        }
    };

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            FslpCategoryModel data = (FslpCategoryModel) bundle.getSerializable("ext_data");
        }
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        loadRecords(1);
    }

    /**
     * 摆放记录数据布局设置（添加分割线）
     */
    private void setupRecyclerView() {
        //* recyclerView部分
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //* 1.添加分页监听
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(recyclerView));
        //* 2.分割线
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(new ColorDrawable(Color.parseColor("#dddddd")));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);

        //* 3.下拉刷新
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.fslp_color_11), getResources().getColor(R.color.fslp_color_12)
                , getResources().getColor(R.color.fslp_color_13), getResources().getColor(R.color.fslp_color_14));
        // 刷新中拦截列表的触摸事件
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the touch, so list rows take no input while a refresh is
                // running.
                return null != refreshLayout && refreshLayout.isRefreshing();
            }
        });
        // Leaves edit mode and empties the adapter and records before reloading, so the new first
        // page is not appended to the old rows.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                //刷新的时候，如果在编辑展示删除的布局，需要取消编辑
                if (null != adapter) {
                    adapter.setEditMode(false);

                    adapter.clearData();                                             //刷新时，清空
                    adapter.resetLoadMore();
                }
                if (null != records) {
                    records.clear();
                }
                loadFirstPage();                                //下拉时，加载第一页
            }
        });
    }

    private void findViews() {
        // Set here so that a later setUserVisibleHint(true) does not repeat setup that
        // onViewCreated already did.
        dataLoaded = true;
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.record_refresh_layout);
        recyclerView = (EditRecyclerView) rootView.findViewById(R.id.record_recyclerView);
        //加载状态布局
        loadStateView = (LoadStateView) rootView.findViewById(R.id.fslp_record_load_lay);
    }

    /*******************************************      数据加载       *************************************************/

    /**
     * 根据页号加载摆放记录
     *
     * @param requestPage -页数
     */
    private void loadRecords(int requestPage) {

        //首屏动画
        if (requestPage <= 1) {
            // Only a first-page request shows the loading state and the refresh spinner; later
            // pages go through the adapter's loading flag.
            showLoadState(1);
            refreshLayout.setRefreshing(true);
        }

        FengShuiApi.getHouseRecords(requestPage, new RecordLoadCallback(this, requestPage));
        // Called right after the request is issued, not from the callback, so the spinner set
        // above is turned off before any reply arrives.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Sends status 2 on the record_edit action; RecordLoadCallback calls it when a request fails
     * or no records can be shown.
     */
    final void sendRecordEditBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.velviria.fengshui.pass.receiver.record_edit");
        intent.putExtra("fslp_top_record_edit_status", 2);
        context.sendBroadcast(intent);
    }

    /**
     * 显示加载状态
     */
    final void showLoadState(int state) {
        // The state view's click handler reloads page 1.
        LoadStateView.updateState(refreshLayout, loadStateView, state
                ,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFirstPage();
                    }
                });
    }

    /**
     * Page 1 is loaded whether the house-degree sync fails or succeeds; after a success the load
     * waits one second.
     */
    private void checkLoginAndLoad() {
        FengShuiOrderSync.syncHouseDegrees(getActivity(), new SyncCallback() {
            @Override
            public void onFailed() {
                loadFirstPage();
            }

            @Override
            public void onSuccess() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadFirstPage();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Registers for events and for the syncorder broadcast on attach; onDetach undoes both, so the
     * two must stay paired.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        MMCEventBus.getDefault().register(this);
        //* 注册广播
        syncReceiver = new SyncReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velviria.fengshui.pass.receiver.syncorder");
        getActivity().registerReceiver(syncReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_record_sub, container, false);
        return rootView;
    }

    @Override
    public void onDetach() {                //解除与宿主的关系
        super.onDetach();
        MMCEventBus.getDefault().unregister(this);
        //取消广播
        if (null != syncReceiver) {
            getActivity().unregisterReceiver(syncReceiver);
        }
    }

    /**
     * 记录编辑
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(FslpRecordEidtType recordEidtType) {
        // The event is sticky, so registration in onAttach delivers the last one at once, before
        // any adapter exists; then nothing is changed.
        if (null != adapter) {
            adapter.setEditMode(recordEidtType.isEidt);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getUserVisibleHint is true by default, so a fragment whose visibility hint is never set
        // runs setup here at once; otherwise setUserVisibleHint does it when the page becomes
        // visible.
        viewCreated = true;
        if (getUserVisibleHint()) {
            loadArguments();
            findViews();
            setupRecyclerView();
            checkLoginAndLoad();            //加载摆放记录
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Runs setup only after the view exists and if onViewCreated has not already done it.
            if (viewCreated && !dataLoaded) {
                loadArguments();
                findViews();
                setupRecyclerView();
                checkLoginAndLoad();
            }
        }
    }

    /**
     * On the syncorder broadcast, gives the adapter a new CityCache and redraws every row.
     */
    private class SyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != adapter) {
                adapter.setCityCache(new CityCache(getActivity()));
                adapter.notifyDataSetChanged();
            }
        }
    }


}
