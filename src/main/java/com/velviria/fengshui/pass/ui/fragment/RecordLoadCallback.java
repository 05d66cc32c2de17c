/*
 * Handles the reply to one page request; each getHouseRecords call gets its own instance, which
 * keeps that page number. A null or empty list stops paging if rows are already shown, otherwise
 * it shows the empty state. A non-empty list is appended to the existing adapter, or on the first
 * load creates the adapter and attaches it to the list. The delete and load-more listeners keep a
 * reference to this callback and reach the fragment and requestPage through it.
 */
package com.velviria.fengshui.pass.ui.fragment;

import com.velviria.fengshui.lib_base.bean.FengShuiRecord;
import com.velviria.fengshui.lib_base.core.ResultCallback;
import com.velviria.fengshui.pass.adapter.RecordAdapter;

/*摆放记录的加载回调*/
class RecordLoadCallback implements ResultCallback<FengShuiRecord> {
    final RecordFragment recordFragment;
    final int requestPage;
    /**
     * Page counter for the load-more paths; each path resets it to requestPage before
     * incrementing, and onError sets it to 0.
     */
    int currentPage;

    RecordLoadCallback(RecordFragment recordFragment, int requestPage) {
        this.recordFragment = recordFragment;
        this.requestPage = requestPage;
    }

    /**
     * 根据返回的记录设置显示界面
     */
    @Override
    public void onSuccess(FengShuiRecord succeed) {

        //将加载的数据移动到类上 recordFragment
        recordFragment.records = succeed.getData();
        // Null and empty lists both take this branch; whether rows are already shown decides
        // between stopping paging and showing the empty state.
        if (null == recordFragment.records || recordFragment.records.size() == 0) {   //没有记录直接返回
            //* 已经加载过
            if (null != recordFragment.adapter) {
                //* 加载过则显示无更多数据
                if (recordFragment.adapter.getData().size() > 0) {
                    recordFragment.adapter.setNoMoreData();
                    recordFragment.adapter.setLoading(false);
                    // 加载成功显示
                    recordFragment.showLoadState(4);
                } else {
                    //* 没有摆放记录
                    recordFragment.sendRecordEditBroadcast();
                    recordFragment.showLoadState(3);
                }
            } else {
                //* 首屏数据没有加载完成
                recordFragment.sendRecordEditBroadcast();
                recordFragment.showLoadState(3);
            }
            //下拉刷新
            recordFragment.refreshLayout.setRefreshing(false);
            return;
        }

        recordFragment.showLoadState(4);
        //* 已有adapter时追加数据
        if (null != recordFragment.adapter && null != recordFragment.adapter.getData()) {
            // Appending happens before the null check below, so on the first load the list goes
            // only to the new adapter's constructor.
            recordFragment.adapter.addData(recordFragment.records);
        }
        if (null == recordFragment.adapter) {
            // LoadMoreCallback gets this instance, so later scroll loads count on from this first
            // request's page.
            recordFragment.adapter = new RecordAdapter(recordFragment.getActivity(), recordFragment.records, new LoadMoreCallback(this));
            if (null != recordFragment.adapter) {
                recordFragment.recyclerView.setAdapter(recordFragment.adapter);
            }
        } else {       /*上拉加载*/
            if (recordFragment.records.size() == 0) {
                recordFragment.adapter.setNoMoreData();
                return;
            }
            if (recordFragment.adapter.isLoading())
                return;
            //上拉加载
            //*delay request page++
            currentPage = requestPage;
            recordFragment.adapter.setLoading(true);
            recordFragment.handler.sendEmptyMessageDelayed(++currentPage, 2000L);
        }
        //* 设置删除监听
        recordFragment.adapter.setOnDeleteListener(/*listener*/ new DeleteListener(this));
    }

    /**
     * 请求出错，重置页号
     */
    @Override
    public void onError() {
        // Resets the page counter, then sends the edit broadcast and shows the error state.
        currentPage = 0;
        recordFragment.sendRecordEditBroadcast();
        recordFragment.showLoadState(2);
    }

    @Override
    public void onEmpty() {
        recordFragment.sendRecordEditBroadcast();
        recordFragment.showLoadState(3);
    }

}
