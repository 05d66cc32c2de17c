package com.velviria.fengshui.pass.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that asks for its next page (LoadMoreScrollListener) when its last row shows, while it has
 * more and is not loading one.
 */
public abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public boolean hasMore = true;
    private boolean loading;
    private final OnLoadMoreListener loadMoreListener;

    protected LoadMoreAdapter(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /** Rows needed before a next page is asked for: a page that is not full has no next one. */
    public int getLoadThreshold() {
        return com.velviria.fengshui.lib_base.core.FengShuiApi.PAGE_SIZE - 1;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void loadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public void setNoMoreData() {
        hasMore = false;
    }

    public void resetLoadMore() {
        hasMore = true;
        loading = false;
    }
}
