/*
 * Pages a list on scroll: onScroll calls the listener once when the last row comes into view. The
 * loading flag then blocks further calls until the owner answers through setHasMore or
 * loadMoreFailed. init must run first, because it creates the footer that those two methods write
 * to.
 */
package oms.mmc.app.baziyunshi.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that asks its listener for the next page when scrolled to its end while more pages are
 * there; a footer tells loading or failure.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener listener;
    /**
     * False until setHasMore(true), so no page is requested before the owner says there is one.
     */
    private boolean hasMore;
    private boolean loading;
    private TextView footer;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        footer = new TextView(getContext());
        footer.setPadding(0, 24, 0, 24);
        footer.setGravity(android.view.Gravity.CENTER);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        loading = false;
        footer.setText(hasMore ? "上拉加载更多" : "");
    }

    public void loadMoreFailed() {
        loading = false;
        footer.setText("加载失败，上拉重试");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer row. For example, first 10, 6 visible and 16 total
        // gives 16 >= 16, which fires.
        if (hasMore && !loading && listener != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }
}
