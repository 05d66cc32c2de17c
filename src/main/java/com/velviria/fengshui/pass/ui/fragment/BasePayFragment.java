/*
 * Routes the TopBarFragment hooks into its own. The content comes from onCreateContentView. The
 * title view and back button are stored and passed to setupTitle and setupBackButton once the left
 * button arrives. The title bar view is kept so that setShowTopBar can hide it. Purchases share
 * one lazily created OrderPayHelper, whose callback turns every outcome into one onPayResult call.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velviria.fengshui.lib_base.impl.PayCallback;
import com.velviria.fengshui.lib_base.order.OrderPayHelper;
import com.velviria.fengshui.lib_base.order.PaymentParams;

import oms.mmc.app.fragment.TopBarFragment;

/**
 * A page under a title bar that sells a product: startPay buys it through the pay helper and each
 * outcome comes back to onPayResult (the order id, or null when it failed).
 */
public abstract class BasePayFragment extends TopBarFragment {
    private View topBar;
    private TextView titleView;
    private Button backButton;
    private OrderPayHelper payHelper;

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    @Override
    public View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.createRootView(inflater, container, savedInstanceState);
        // the title bar is the first child of the frame over the content
        topBar = ((ViewGroup) root).getChildAt(0);
        return root;
    }

    @Override
    protected void setupTitleView(TextView view) {
        titleView = view;
    }

    @Override
    protected void setupLeftButton(Button button) {
        backButton = button;
        // initTopBar runs from here, so the title view it passes on is whatever setupTitleView
        // stored before this call, or null if that has not run yet.
        initTopBar();
    }

    protected void initTopBar() {
        setupBackButton(backButton);
        setupTitle(titleView);
    }

    protected void setupBackButton(Button back) {
    }

    protected void setupTitle(TextView title) {
    }

    protected void setShowTopBar(boolean show) {
        // Needs createRootView to have run first, since topBar is set only there.
        topBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected PaymentParams fillPaymentParams(PaymentParams params) {
        return params;
    }

    protected void startPay(int position, PaymentParams params) {
        // With no activity attached the call is dropped, and onPayResult does not fire.
        if (getActivity() == null) {
            return;
        }
        // The helper and its callback are created on the first payment and reused for every later
        // one.
        if (payHelper == null) {
            payHelper = new OrderPayHelper();
            payHelper.setCallback(new PayCallback() {
                @Override
                public void onPaySuccess(String orderSn, String serverId) {
                    onPayResult(orderSn);
                }

                @Override
                public void onPaySuccessAtPosition(String orderSn, String serverId, String fangwei, int position) {
                    // Both success paths report only the order id; the server id, direction and
                    // position are not passed on.
                    onPayResult(orderSn);
                }

                @Override
                public void onPayFailed() {
                    onPayResult(null);
                }
            });
        }
        payHelper.payFengShui(getActivity(), fillPaymentParams(params), position);
    }

    protected void onPayResult(String payResult) {
    }
}
