package com.velviria.fengshui.pass.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velviria.fengshui.R;

/**
 * The state of a list's loading: 1 loading, 2 error (a tap retries), 3 nothing to show, 4 the list
 * itself (this view hidden).
 */
public class LoadStateView extends FrameLayout {
    private final TextView text;

    public LoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setTextColor(0xFF666666);
        text.setPadding(0, 48, 0, 48);
        text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static void updateState(View content, LoadStateView view, int state, View.OnClickListener retry) {
        content.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
        view.setVisibility(state == 4 ? View.GONE : View.VISIBLE);
        view.setOnClickListener(state == 2 ? retry : null);
        if (state == 1) {
            view.text.setText(R.string.fslp_load_state_loading);
        } else if (state == 2) {
            view.text.setText(R.string.fslp_load_state_error);
        } else if (state == 3) {
            view.text.setText(R.string.fslp_load_state_empty);
        }
    }
}
