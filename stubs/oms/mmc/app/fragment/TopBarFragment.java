// Stand-in for the maker's app SDK (not served here): a fragment with an optional title bar over its content.
package oms.mmc.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import oms.mmc.widget.MMCTopBarView;

public class TopBarFragment extends BaseFragment {
    private boolean topView = true;
    private View rootView;

    /** Shows the title bar above the content (shown unless asked otherwise before the view is made). */
    protected void requestTopView(boolean request) {
        topView = request;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createRootView(inflater, container, savedInstanceState);
        return rootView;
    }

    public View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = createContentView(inflater, container, savedInstanceState);
        if (!topView) {
            return content;
        }
        LinearLayout frame = new LinearLayout(inflater.getContext());
        frame.setOrientation(LinearLayout.VERTICAL);
        MMCTopBarView bar = new MMCTopBarView(inflater.getContext());
        frame.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (content != null) {
            frame.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        rootView = frame;
        bar.getLeftButton().setOnClickListener(v -> getActivity().onBackPressed());
        setupTitleView(bar.getTopTextView());
        setupLeftButton(bar.getLeftButton());
        setupRightButton(bar.getRightButton());
        return frame;
    }

    public View findView(int id) {
        View view = rootView != null ? rootView : getView();
        return view == null ? null : view.findViewById(id);
    }

    protected void setupTitleView(TextView titleView) {
    }

    protected void setupLeftButton(Button button) {
    }

    protected void setupRightButton(Button button) {
    }
}
