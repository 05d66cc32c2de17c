/*
 * Shows a centered confirmation dialog with close, continue and write buttons. Each button
 * dismisses the dialog; continue and write first notify a VerifyDialogListener if one is set.
 * showExtraTips swaps the message and both button labels for alternate strings, and looks the
 * buttons up again if their fields are null.
 */
package oms.mmc.fu.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import oms.mmc.fu.core.R;

public class HuafuVerifyDialog extends Dialog implements View.OnClickListener {
    private View closeButton;
    private Button continueButton;
    private Button writeButton;
    private VerifyDialogListener listener;

    public HuafuVerifyDialog(Context context) {
        this(context, R.style.OMSMMCTRANSLUCENTDialog);
    }

    public HuafuVerifyDialog(Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.fy_layout_verify_huafu_dialog);
        initLayout();
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        closeButton = findViewById(R.id.fy_huafu_verify_dialog_close);
        closeButton.setOnClickListener(this);

        continueButton = (Button) findViewById(R.id.fy_huafu_verify_dialog_continue);
        continueButton.setOnClickListener(this);

        writeButton = (Button) findViewById(R.id.fy_huafu_verify_dialog_write);
        writeButton.setOnClickListener(this);
    }

    private void initLayout() {
        DisplayMetrics display = getContext().getResources().getDisplayMetrics();
        int width = display.widthPixels;
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Makes the window the screen width minus 100 pixels (a 1080 px screen gives 980),
        // centered, with height fitted to the content.
        p.width = width - 100;
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
    }

    /**
     * Only a true argument changes anything. Passing false does not restore the original texts.
     */
    public void showExtraTips(boolean isShow) {
        if (isShow) {
            TextView tv = (TextView) findViewById(R.id.fy_huafu_verify_dialog_message);
            tv.setText(R.string.fy_huafu_tip5);

            if (continueButton == null) {
                continueButton = (Button) findViewById(R.id.fy_huafu_verify_dialog_continue);
            }
            continueButton.setText(R.string.fy_huafu_tip6);

            if (writeButton == null) {
                writeButton = (Button) findViewById(R.id.fy_huafu_verify_dialog_write);
            }
            writeButton.setText(R.string.fy_huafu_tip7);
        }
    }

    public void setListener(VerifyDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            // closing only dismisses the dialog
        } else if (view == continueButton) {
            if (listener != null) listener.onContinue();
        } else if (view == writeButton) {
            if (listener != null) listener.onWrite();
        } else return;

        // The dialog closes even when no listener is set.
        dismiss();
    }

    /**
     * Notified just before the dialog dismisses itself.
     */
    public interface VerifyDialogListener {
        void onContinue();

        void onWrite();
    }
}
