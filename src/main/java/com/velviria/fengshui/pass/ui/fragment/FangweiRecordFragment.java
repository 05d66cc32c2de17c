/*
 * Shows the bought directions in a list that onViewCreated sets up with an inline adapter reading
 * the shared items list. A load runs on first display, on pull-to-refresh and from the error
 * state's retry. Each load sets the load view to state 1, asks FengShuiApi for the records,
 * rebuilds items through GateAnalysisItem.buildItems, refreshes the list, and then sets a state
 * chosen by the outcome.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.core.FengShuiApi;
import com.velviria.fengshui.lib_base.core.ResultCallback;
import com.velviria.fengshui.pass.module.GateAnalysisItem;
import com.velviria.fengshui.pass.order.LoadStateView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.fragment.BaseFragment;

/// 购买方位记录: the directions bought (from the records server), one gate analysis a direction; pull to refresh.
public class FangweiRecordFragment extends BaseFragment {
    /**
     * Backs the adapter. It is cleared and refilled on each successful load, and the adapter is
     * notified afterwards.
     */
    private final List<GateAnalysisItem> items = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private LoadStateView loadStateView;
    private RecyclerView recyclerView;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_sub, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.record_refresh_layout);
        loadStateView = view.findViewById(R.id.fslp_record_load_lay);
        recyclerView = view.findViewById(R.id.record_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // inflated row.
                return new RecyclerView.ViewHolder(inflater().inflate(R.layout.fslp_record_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                GateAnalysisItem item = items.get(position);
                ((TextView) holder.itemView.findViewById(R.id.fslp_record_item_name)).setText(item.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.fslp_record_item_direction)).setText(item.getAnalysis());
                ((TextView) holder.itemView.findViewById(R.id.fslp_record_item_date)).setText(getString(R.string.fslp_gate_score, item.getScore()));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        refreshLayout.setOnRefreshListener(this::load);
        load();
    }

    private LayoutInflater inflater() {
        return LayoutInflater.from(getActivity());
    }

    private void load() {
        LoadStateView.updateState(refreshLayout, loadStateView, 1, null);
        FengShuiApi.getFengShuiRecords(new ResultCallback<List<FengShuiRecordModel>>() {
            @Override
            public void onSuccess(List<FengShuiRecordModel> result) {
                items.clear();
                items.addAll(GateAnalysisItem.buildItems(getActivity(), result));
                recyclerView.getAdapter().notifyDataSetChanged();
                // A successful reply that builds no items gets the same state 3 as onEmpty; any
                // other successful reply gets state 4.
                LoadStateView.updateState(refreshLayout, loadStateView, items.isEmpty() ? 3 : 4, null);
            }

            @Override
            public void onEmpty() {
                LoadStateView.updateState(refreshLayout, loadStateView, 3, null);
            }

            @Override
            public void onError() {
                // The error state is given a click listener that runs load again.
                LoadStateView.updateState(refreshLayout, loadStateView, 2, v -> load());
            }

            @Override
            public void onFinish() {
                // Turns off the pull-to-refresh spinner when the request ends.
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
