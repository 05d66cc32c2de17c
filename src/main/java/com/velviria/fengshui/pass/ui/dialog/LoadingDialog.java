/*
 * A plain Dialog showing a fixed progress layout with one text line, which callers change through
 * setMessage or through setLoadingText, which does the same.
 */
package com.velviria.fengshui.pass.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.velviria.fengshui.R;

/**
 * A wait dialog with a line of text.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_dialog_process);
        messageView = findViewById(R.id.fslp_dialog_process_text);
        // Taps outside the dialog do not close it; the default back-key cancel is left as it is.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }
}
