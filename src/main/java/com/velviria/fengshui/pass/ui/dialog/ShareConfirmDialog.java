/*
 * Wires the two buttons of its layout so that each first dismisses the dialog and then calls the
 * listener given at construction with its button id.
 */
package com.velviria.fengshui.pass.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.velviria.fengshui.R;

/**
 * Asks whether to share although there is no network: button 1 shares, button 0 cancels.
 */
public class ShareConfirmDialog extends Dialog {

    public interface OnButtonClickListener {
        void onButtonClick(int buttonId);
    }

    public ShareConfirmDialog(Context context, int theme, final OnButtonClickListener listener) {
        super(context, theme);
        setContentView(R.layout.fslp_share_confirm_dialog);
        findViewById(R.id.fslp_share_confirm_ok).setOnClickListener(v -> {
            dismiss();
            // The listener is called without a null check, so the constructor needs a non-null
            // one.
            listener.onButtonClick(1);
        });
        findViewById(R.id.fslp_share_confirm_cancel).setOnClickListener(v -> {
            dismiss();
            listener.onButtonClick(0);
        });
    }
}
