package oms.mmc.app.baziyunshi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import oms.mmc.app.baziyunshi.widget.CommonPager;

/**
 * A page that loads first and then builds its view from the loaded data.
 */
public abstract class BaseLoadingFragment extends Fragment {

    /** The view shared as an image; set by the subclass. */
    protected View contentView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        CommonPager pager = new CommonPager(getActivity()) {
            @Override
            public View onCreateContentView() {
                return onCreateSuccessView(inflater, this, savedInstanceState);
            }

            @Override
            public LoadResult onLoadData() {
                return onLoad();
            }
        };
        pager.startLoad();
        return pager;
    }

    /** Position of this page in its pager, or -1. */
    protected abstract int getPagePosition();

    protected abstract CommonPager.LoadResult onLoad();

    protected abstract View onCreateSuccessView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
