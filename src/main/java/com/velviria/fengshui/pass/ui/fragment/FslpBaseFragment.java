package com.velviria.fengshui.pass.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velviria.fengshui.lib_base.order.OrderPayHelper;
import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.utils.CommonUtils;

/**
 * Base of the compass fragments: the content view, the current heading ("dress") and the purchase
 * of a product from inside a tab.
 */
public abstract class FslpBaseFragment extends Fragment {

    /** The heading in degrees (0 to 360) last read from the orientation sensor. */
    protected float dress;
    /** Key of the flag that tells a hosting list screen to refresh after an unlock. */
    protected String buyPendingKey = "fslp_compass_buy_pending";
    private boolean toolbarVisible = true;
    private OrderPayHelper orderPayHelper;

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    protected void setToolbarVisible(boolean visible) {
        toolbarVisible = visible;
    }

    protected void trackEvent(String... strings) {
        CommonUtils.trackEvent(getActivity(), strings);
    }

    protected void logPageEvent(String event) {
        trackEvent(event);
    }

    /** Subclasses fill in what they sell. */
    protected PaymentParams fillPaymentParams(PaymentParams params) {
        return params;
    }

    /** Buys product {@code position} of OrderPayHelper.PRODUCT_NAMES through the pay helper. */
    protected void startPay(int position) {
        if (getActivity() == null) {
            return;
        }
        if (orderPayHelper == null) {
            orderPayHelper = new OrderPayHelper();
        }
        orderPayHelper.payFengShui(getActivity(), fillPaymentParams(new PaymentParams(position)), position);
    }

    protected void onResetState() {
    }

    protected void onDataCleared() {
    }
}
