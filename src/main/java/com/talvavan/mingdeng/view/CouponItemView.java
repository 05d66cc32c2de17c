/*
 * Shows the user's lamp coupon by name and runs the caller's action when tapped.
 */
package com.talvavan.mingdeng.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvavan.mingdeng.R;
import com.talvavan.pay.model.CouponModel;

/**
 * The catalogue's coupon entry: names the user's lamp coupon; a tap uses it.
 */
public class CouponItemView extends AppCompatTextView {

    public CouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Activity activity, CouponModel coupon, View.OnClickListener listener) {
        // The coupon's name fills the qfmd_coupon_use string.
        setText(activity.getString(R.string.qfmd_coupon_use, coupon.getName()));
        // Replaces any earlier listener, so calling setData again leaves one action.
        setOnClickListener(listener);
    }
}
