/*
 * Calls LoadMoreAdapter.loadMore once the list is scrolled so that its last item is visible,
 * provided more data exists, the item count exceeds the adapter's load threshold and no load is
 * already running. Only LinearLayoutManager and its subclasses are handled; other layout managers
 * never trigger loading.
 */
package com.velviria.fengshui.pass.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 加载更多滑动监听器
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public LoadMoreScrollListener(RecyclerView recyclerView) {
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The cast requires the attached adapter to be a LoadMoreAdapter.
        LoadMoreAdapter adapter = (LoadMoreAdapter) recyclerView.getAdapter();
        if (layoutManager == null) {
            // Throws when no layout manager is attached.
            throw new RuntimeException("you should call setLayoutManager() first!!");
        }
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int visibleItemPos = linearLayoutManager.findLastVisibleItemPosition();

            // Example: threshold 10, 20 items and last visible position 19 triggers a load; last
            // visible position 18, or only 8 items, does not.
            if (adapter.hasMore && adapter.getItemCount() > adapter.getLoadThreshold() &&
                    adapter.getItemCount() - 1 == visibleItemPos
                    && !adapter.isLoading()) {
                adapter.loadMore();
            }
        }
    }
}
