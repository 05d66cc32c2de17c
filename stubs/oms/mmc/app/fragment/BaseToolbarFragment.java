// Stand-in for the maker's app SDK (not served here): a fragment under a title bar with back and right buttons.
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class BaseToolbarFragment extends TopBarFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void setupTitleView(TextView titleView) {
        setupTitle(titleView);
    }

    @Override
    protected void setupLeftButton(Button button) {
        setupBackButton(button);
    }

    protected void setupTitle(TextView txtTitle) {
    }

    protected void setupBackButton(Button btnBack) {
    }
}
