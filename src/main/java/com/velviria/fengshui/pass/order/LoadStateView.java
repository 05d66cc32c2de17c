package com.velviria.fengshui.pass.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The records pages' name for the one list-state view (1 loading, 2 error, 3 empty, 4 the list). */
public class LoadStateView extends com.talvavan.pay.LoadStateView {

    public LoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void updateState(View content, LoadStateView view, int state, View.OnClickListener retry) {
        showState(content, view, state, retry);
    }
}
