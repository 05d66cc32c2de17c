/*
 * Lists saved date-selection results, loading them from CollectManager in a background AsyncTask
 * and showing them in reverse of the stored order. Each row is bound by ZeriResultItemBinder,
 * whose collect toggle deletes that entry immediately. In edit mode every row shows a checkbox
 * that toggles its bean's selected flag. Leaving edit mode deletes each selected entry from
 * storage and reloads the list.
 */
package com.velviria.huangli.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.velviria.huangli.R;
import com.velviria.huangli.base.fragment.BaseListFragment;
import com.velviria.huangli.bean.CollectItemBean;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.database.CollectManager;
import com.velviria.huangli.util.ZeriResultItemBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 择日收藏fragment
 */
public class ZeriCollectFragment extends BaseListFragment<CollectItemBean> {

    /**
     * Read by bindItemView to show the checkboxes; changed only through setEditMode, which also
     * refreshes the rows.
     */
    private boolean editMode = false;

    @Override
    public View createItemView(LayoutInflater inflater, int position, CollectItemBean data) {
        View itemView = inflater.inflate(R.layout.alc_zeri_collect_item_layout, null);

        LinearLayout wrapLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 17 dp converted to pixels for the current screen, e.g. 34 px at density 2.0, used as
        // both the left and right margin.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
        params.leftMargin = margin;
        params.rightMargin = margin;

        wrapLayout.addView(itemView, params);

        return wrapLayout;
    }

    @Override
    public void bindItemView(View itemView, int position, final CollectItemBean data) {
        CheckBox selectCb = itemView.findViewById(R.id.alc_zeri_collect_item_select_cb);

        // In edit mode the checkbox is reset from data.selected on every bind, so a reused row
        // view shows its own item's state.
        if (editMode) {
            selectCb.setVisibility(View.VISIBLE);
            selectCb.setChecked(data.selected);
        } else {
            selectCb.setVisibility(View.GONE);
        }

        showItemMenu(itemView, position, data, data.item.zeriType);

        selectCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the bean rather than on the view, so the choice survives
                // rebinding; onSelectionChanged is notified after each click.
                data.selected = !data.selected;
                onSelectionChanged();
            }
        });
    }

    @Override
    public void bindHeaderView(View headerView, CollectItemBean headerData) {
    }

    @Override
    protected void onListScroll(AbsListView view, int scrollState) {
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        // Leaving edit mode commits the choice: every selected item is deleted from storage. The
        // list is then reloaded from storage if anything was deleted, or otherwise just redrawn to
        // hide the checkboxes.
        if (!editMode) {
            boolean hasSelected = false;
            List<CollectItemBean> dataList = adapter.getData();
            for (CollectItemBean item : dataList) {
                if (item.selected) {
                    hasSelected = true;
                    CollectManager.getInstance(getActivity()).deleteItem(item.item);
                }
            }

            if (hasSelected) {
                new CollectLoadTask().execute();
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showItemMenu(View itemView, final int position, final CollectItemBean data, final ZeriType zeriType) {
        ZeriResultItemBinder binder = new ZeriResultItemBinder(getActivity(), zeriType, true);
        binder.bindView(itemView, position, data.item, new ZeriResultItemBinder.OnCollectListener() {

            @Override
            public void onCollectChanged(int position) {
                // The position passed by the binder picks the entry. That entry is removed from
                // storage and from the adapter without a reload.
                CollectManager.getInstance(getActivity()).deleteItem(adapter.getItem(position).item);
                adapter.removeItem(position);
                adapter.notifyDataSetChanged();
            }
        }, false);
    }

    @Override
    public void refreshData() {
        // Each call starts a new task, and the adapter's data is replaced when that task finishes.
        CollectLoadTask loadTask = new CollectLoadTask();
        loadTask.execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CollectLoadTask loadTask = new CollectLoadTask();
        loadTask.execute();
    }

    /**
     * Reads storage in doInBackground off the main thread and applies the result to the adapter in
     * onPostExecute on the main thread.
     */
    class CollectLoadTask extends AsyncTask<Void, Integer, List<CollectItemBean>> {

        @Override
        protected List<CollectItemBean> doInBackground(Void... params) {
            CollectManager cManager = CollectManager.getInstance(getActivity());
            List<CollectItemBean> beanList = new ArrayList<>();
            List<ResultData.Item> itemList = cManager.loadAll();
            for (ResultData.Item item : itemList) {
                CollectItemBean bean = new CollectItemBean();
                bean.item = item;
                beanList.add(bean);
            }

            // Reversed so entries appear in the opposite order to loadAll, e.g. A, B, C becomes C,
            // B, A.
            Collections.reverse(beanList);
            return beanList;
        }

        @Override
        protected void onPostExecute(List<CollectItemBean> dataList) {
            adapter.setData(dataList);
            adapter.notifyDataSetChanged();
            // Reported as one page out of one, since all entries load at once; the empty view is
            // shown when nothing was loaded.
            onLoadComplete(1, 1);
            if (adapter.getCount() == 0) {
                showEmptyView(true);
            }
        }
    }
}
