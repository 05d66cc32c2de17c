/*
 * A centred popup with two choices: either button dismisses the popup and then reports the choice
 * to the listener, true for stay and false for exit. show() applies XPopup builder settings that
 * stop back presses and outside touches from dismissing it, so only the two buttons close it.
 */
package com.velviria.fengshui.pass.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.velviria.fengshui.R;

/**
 * Asked on leaving the app: stay (the user likes the app) or exit.
 */
public class ExitStayDialog extends CenterPopupView {

    public interface OnExitStayViewClickListener {
        void onClick(boolean isLiKe);
    }

    private OnExitStayViewClickListener listener;

    public ExitStayDialog(@NonNull Context context) {
        super(context);
    }

    public void setOnExitStayViewClickListener(OnExitStayViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.fslp_exit_stay_dialog;
    }

    @Override
    public BasePopupView show() {
        // asCustom applies the builder's settings to this popup, and it must run before
        // super.show().
        new XPopup.Builder(getContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(this);
        return super.show();
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.ExitStayDialog_tvLike).setOnClickListener(v -> choose(true));
        findViewById(R.id.ExitStayDialog_tvExit).setOnClickListener(v -> choose(false));
    }

    private void choose(boolean like) {
        // The popup closes even when no listener is set; the choice is then simply not reported.
        dismiss();
        if (listener != null) {
            listener.onClick(like);
        }
    }
}
