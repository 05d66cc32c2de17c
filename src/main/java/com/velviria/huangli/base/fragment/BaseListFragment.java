/*
 * Base class for list screens. onCreateContentView builds a FrameLayout holding a ListView and a
 * hidden empty-text view, and gives the ListView a ListAdapter whose item creator calls the
 * subclass's createItemView and bindItemView. Subclasses load data through refreshData, react to
 * scroll-state changes through onListScroll and toggle the empty text with showEmptyView. The
 * adapter and emptyView exist only once the content view has been created, so the helper methods
 * must be called after that.
 */
package com.velviria.huangli.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.huangli.R;

import oms.mmc.app.adapter.CreatorAdapter;
import oms.mmc.app.adapter.ItemCreator;

/**
 * 列表页基类：子类建行、绑行并加载数据，没有数据时显示空白提示
 */
public abstract class BaseListFragment<T> extends AlmanacBaseFragment {
    protected ListAdapter adapter;
    private TextView emptyView;

    public abstract View createItemView(LayoutInflater inflater, int position, T data);

    public abstract void bindItemView(View itemView, int position, T data);

    public abstract void bindHeaderView(View headerView, T headerData);

    protected abstract void onListScroll(AbsListView view, int scrollState);

    public abstract void refreshData();

    /** page of total pages loaded */
    protected void onLoadComplete(int page, int totalPages) {
    }

    /** a row's selection changed: redraw the rows */
    protected void onSelectionChanged() {
        adapter.notifyDataSetChanged();
    }

    protected void showEmptyView(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ListView listView = new ListView(inflater.getContext());
        adapter = new ListAdapter(inflater);
        listView.setId(R.id.almanac_list);
        listView.setAdapter(adapter);
        // Only scroll-state changes reach onListScroll; the per-frame onScroll calls are ignored.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                onListScroll(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        root.addView(listView);
        emptyView = new TextView(inflater.getContext());
        emptyView.setId(R.id.almanac_list_empty);
        emptyView.setText(R.string.almanac_zeri_collect_empty);
        // The padding is in raw pixels, not dp.
        emptyView.setPadding(48, 48, 48, 48);
        emptyView.setVisibility(View.GONE);
        // The empty view is added after the list, so when it is visible it is drawn on top of the
        // list.
        root.addView(emptyView);
        return root;
    }

    /**
     * Bridges CreatorAdapter to this fragment: each row is created and bound by the subclass's
     * abstract methods, using the item from the adapter's data at that position.
     */
    public class ListAdapter extends CreatorAdapter<T> {
        ListAdapter(LayoutInflater inflater) {
            super(inflater, new ItemCreator<T>() {
                @Override
                public View onCreateView(LayoutInflater inflater, int position, T item) {
                    return createItemView(inflater, position, item);
                }

                @Override
                public void onBindView(View view, int position, T item) {
                    bindItemView(view, position, item);
                }
            });
        }

        /**
         * Removes the item from the adapter's data list only; the list shows the change after
         * notifyDataSetChanged, which onSelectionChanged calls.
         */
        public void removeItem(int position) {
            getData().remove(position);
        }
    }
}
