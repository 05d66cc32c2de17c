/*
 * Two-button prompt dialog. The constructor inflates the layout and wires both buttons; each
 * button tells the optional Callback and then dismisses the dialog. updateTip switches the title,
 * the confirm label and whether the cancel button shows between two fixed texts.
 */
package com.velviria.fengshui.lib_base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velviria.fengshui.lib_base.R;

public class TipDialog extends Dialog {
    private TextView titleView;
    private TextView sureButton;
    private TextView cancelButton;
    private Callback callback;
    private View divider;

    /**
     * Uses the library's dialog theme when no theme is given.
     */
    public TipDialog(@NonNull Context context) {
        this(context, R.style.fslp_Zhizhufenxi_Dialog);
    }

    public TipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {

        setContentView(R.layout.activity_com_tip_dialog);
        titleView = (TextView) findViewById(R.id.fslp_comTip_tv);
        sureButton = (TextView) findViewById(R.id.fslp_tip_dialog_sure);
        divider = (View) findViewById(R.id.fslp_comTip_line);
        cancelButton = (TextView) findViewById(R.id.fslp_tip_dialog_cancel);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss; with no callback set, a click only closes the
                // dialog.
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void updateTip(String tip) {
        if (titleView != null) {
            // Only the exact string "tipService" picks service mode, which shows cancel and the
            // divider. Any other value, null included, picks retry mode with both hidden.
            if ("tipService".equals(tip)) {
                titleView.setText(R.string.fslp_open_locke_tip2_fail);
                sureButton.setText(R.string.fslp_service);
                cancelButton.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                titleView.setText(R.string.fslp_open_locke_tip1_fail);
                sureButton.setText(R.string.fslp_retry);
                cancelButton.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * onConfirm comes from the sure button and onCancel from the cancel button.
     */
    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
