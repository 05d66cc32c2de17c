package com.velviria.huangli.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.huangli.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页基类：子类建行、绑行并加载数据，没有数据时显示空白提示
 */
public abstract class BaseListFragment<T> extends AlmanacBaseFragment {
    protected ListAdapter adapter = new ListAdapter();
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
    public View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ListView listView = new ListView(inflater.getContext());
        listView.setId(R.id.almanac_list);
        listView.setAdapter(adapter);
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
        emptyView.setPadding(48, 48, 48, 48);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);
        return root;
    }

    public class ListAdapter extends BaseAdapter {
        private List<T> data = new ArrayList<>();

        public List<T> getData() {
            return data;
        }

        public void setData(List<T> data) {
            this.data = data;
        }

        public void removeItem(int position) {
            data.remove(position);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public T getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView != null ? convertView : createItemView(LayoutInflater.from(parent.getContext()), position, data.get(position));
            bindItemView(itemView, position, data.get(position));
            return itemView;
        }
    }
}
