/*
 * Base fragment for the library's screens, built on TopBarFragment. It keeps a Context from
 * onAttach, or from onCreate as a fallback, and registers itself with FragmentTracker in onCreate.
 * Its analytics and toast helpers pass the host context to CommonUtils. onLazyLoad and
 * onContentViewCreated are empty hooks that LazyFragment calls.
 */
package com.velviria.fengshui.lib_base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velviria.fengshui.lib_base.R;
import com.velviria.fengshui.lib_base.tracker.FragmentTracker;
import com.velviria.fengshui.lib_base.utils.CommonUtils;
import com.velviria.fengshui.lib_base.utils.DensityUtils;

import oms.mmc.app.fragment.TopBarFragment;

public abstract class BaseFragment extends TopBarFragment {

    protected Context context;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void onLazyLoad() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills context only if onAttach did not already set it.
        if (context == null && getContext() != null) {
            context = getContext();
        }
        FragmentTracker.track(this);
    }

    protected void onContentViewCreated(View contentView) {
    }

    /**
     * Pass one value for a plain event id or two for an id with a label; CommonUtils records
     * nothing for other counts.
     */
    protected void trackEvent(String ... variavle) {
        CommonUtils.trackEvent(getHostContext(), variavle);
    }

    public void showToast(int msgId) {
        CommonUtils.showToastRes(getHostContext(), msgId, Toast.LENGTH_SHORT);
    }

    @Override
    protected void setupRightButton(Button aButton) {
        super.setupRightButton(aButton);
        // Expects the button to sit in a LinearLayout and the right-side container in a
        // RelativeLayout; other parent layouts make these casts throw ClassCastException.
        LinearLayout.LayoutParams ampParams = (LinearLayout.LayoutParams) aButton.getLayoutParams();
        ampParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        ampParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        aButton.setLayoutParams(ampParams);

        LinearLayout center = (LinearLayout) findView(R.id.oms_mmc_top_right_layout);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) center.getLayoutParams();
        // 15 dp becomes pixels by screen density, for example 45 px at density 3.
        lp.rightMargin = DensityUtils.dpToPx(getContext().getApplicationContext(), 15);
        center.setLayoutParams(lp);
    }
}
