// Stand-in for the maker's app SDK (not served here): a fragment whose view comes from createContentView.
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends AppFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    /** Whether the SDK's extra features (ads, statistics) run for this fragment; none do here. */
    public void setFeatureEnabled(boolean enabled) {
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
