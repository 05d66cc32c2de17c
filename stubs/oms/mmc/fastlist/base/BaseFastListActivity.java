// Stand-in for the maker's list SDK (not served here): a screen holding a refreshable list of typed items.
package oms.mmc.fastlist.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import oms.mmc.fast.multitype.FastMultiTypeAdapter;
import oms.mmc.fastlist.config.FastListConfig;
import oms.mmc.fastlist.viewmodel.BaseFastListViewModel;

public abstract class BaseFastListActivity extends FragmentActivity {
    private FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FastListConfig config = new FastListConfig();
        configureList(config);
        contentLayout = new FrameLayout(this);
        BaseFastListFragment.ListRefreshLayout refresh = new BaseFastListFragment.ListRefreshLayout(this);
        refresh.setEnabled(config.refreshEnabled);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        refresh.addView(list);
        contentLayout.addView(refresh, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(contentLayout);
        initWindowBackground();
        FastMultiTypeAdapter adapter = new FastMultiTypeAdapter();
        BaseFastListViewModel viewModel = provideViewModel();
        registerItemBinders(adapter);
        list.setAdapter(adapter);
        viewModel.attach(adapter, refresh);
        refresh.setOnRefreshListener(viewModel::refresh);
        viewModel.refresh();
    }

    protected void configureList(FastListConfig config) {
    }

    protected void initWindowBackground() {
    }

    public View getContentLayout() {
        return contentLayout;
    }

    protected abstract BaseFastListViewModel provideViewModel();

    protected abstract void registerItemBinders(FastMultiTypeAdapter adapter);
}
