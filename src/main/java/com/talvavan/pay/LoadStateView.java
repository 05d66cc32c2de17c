/*
 * Switches a content view and this overlay by a state code. Only state 4 shows the content. States
 * 1 to 3 show the overlay with a spinner or a centred message.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands over a list while it loads: 1 loading, 2 failed (a tap retries), 3 empty, 4 the list.
 */
public class LoadStateView extends FrameLayout {
    private final ProgressBar progress;
    private final TextView message;

    public LoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        message = new TextView(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void showState(View content, LoadStateView stateView, int state, OnClickListener retry) {
        // Content and overlay are exclusive. For example, state 3 hides the content, shows the
        // overlay and gives the "empty" text.
        content.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
        stateView.setVisibility(state == 4 ? View.GONE : View.VISIBLE);
        stateView.progress.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        stateView.message.setVisibility(state == 2 || state == 3 ? View.VISIBLE : View.GONE);
        // Any state other than 2 sets the "empty" text, even while the message is hidden.
        stateView.message.setText(state == 2 ? R.string.pay_load_failed : R.string.pay_load_empty);
        // Only the failed state retries. Other states clear the listener so a tap does nothing.
        stateView.setOnClickListener(state == 2 ? retry : null);
    }
}
