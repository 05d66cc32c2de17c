/*
 * Handles the adapter's load-more request: unless a load is running, it marks the adapter loading
 * and, after two seconds, has the fragment's handler load the page after the originating
 * requestPage, so requestPage 1 loads page 2.
 */
package com.velviria.fengshui.pass.ui.fragment;

import com.velviria.fengshui.pass.adapter.RecordAdapter;

class LoadMoreCallback implements RecordAdapter.OnLoadMoreListener {
    final RecordLoadCallback outerCallback;

    LoadMoreCallback(RecordLoadCallback outerCallback) {
        this.outerCallback = outerCallback;
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        //如果正在加载则排除此项
        if (outerCallback.recordFragment.adapter.isLoading()) {
            return;
        }
        outerCallback.currentPage = outerCallback.requestPage;
        outerCallback.recordFragment.adapter.setLoading(true);
        outerCallback.currentPage++;
        outerCallback.recordFragment.handler.sendEmptyMessageDelayed(outerCallback.currentPage, 2000L);
    }
}
