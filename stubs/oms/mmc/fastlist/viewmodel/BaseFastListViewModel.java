// Stand-in for the maker's list SDK (not served here): loads a list page's items and hands them to its adapter.
package oms.mmc.fastlist.viewmodel;

import androidx.lifecycle.ViewModel;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fast.multitype.MultiTypeAdapter;

public abstract class BaseFastListViewModel extends ViewModel {
    private MultiTypeAdapter adapter;
    private RefreshLayout refreshLayout;

    /** Joins the model to the page's list and refresh layout. */
    public void attach(MultiTypeAdapter adapter, RefreshLayout refreshLayout) {
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
    }

    /** Loads the first page. */
    public void refresh() {
        onLoadData(refreshLayout, 1);
    }

    protected abstract void onLoadData(RefreshLayout refreshLayout, int index);

    /** Shows the loaded items; total is how many the source has in all. */
    protected void onLoadSuccess(List<?> items, int total) {
        if (adapter != null) {
            adapter.submitItems(new ArrayList<Object>(items), null);
        }
        finish();
    }

    protected void onLoadFail() {
        finish();
    }

    private void finish() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
}
