// Stand-in for the maker's list SDK (not served here): a page with a title bar over a refreshable list of typed items.
package oms.mmc.fastlist.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import me.yokeyword.fragmentation.SupportFragment;
import oms.mmc.fast.multitype.FastMultiTypeAdapter;
import oms.mmc.fastlist.config.FastListConfig;
import oms.mmc.fastlist.view.TopBarView;
import oms.mmc.fastlist.viewmodel.BaseFastListViewModel;

public abstract class BaseFastListFragment extends SupportFragment {
    private LinearLayout rootLayout;
    private BaseFastListViewModel viewModel;
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        FastListConfig config = new FastListConfig();
        setupTopBarConfig(config);
        TopBarView topBar = new TopBarView(context);
        topBar.apply(config);
        rootLayout.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ListRefreshLayout refresh = new ListRefreshLayout(context);
        refresh.setEnabled(config.refreshEnabled);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        refresh.addView(list);
        rootLayout.addView(refresh, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        FastMultiTypeAdapter adapter = new FastMultiTypeAdapter();
        viewModel = bindViewModel();
        onItemRegister(adapter);
        list.setAdapter(adapter);
        viewModel.attach(adapter, refresh);
        refresh.setOnRefreshListener(viewModel::refresh);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentInvisible();
    }

    protected void initView(View view) {
    }

    public View getRootLayout() {
        return rootLayout;
    }

    protected void setupTopBarConfig(FastListConfig config) {
    }

    protected abstract void onItemRegister(FastMultiTypeAdapter adapter);

    protected abstract BaseFastListViewModel bindViewModel();

    /** The page is on screen: its items load the first time. */
    protected void onFragmentVisible() {
        if (!loaded) {
            loaded = true;
            viewModel.refresh();
        }
    }

    protected void onFragmentInvisible() {
    }

    static class ListRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
        ListRefreshLayout(Context context) {
            super(context);
        }

        @Override
        public void finishRefresh() {
            setRefreshing(false);
        }
    }
}
