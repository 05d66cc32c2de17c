/*
 * Lays out a spinner followed by a text in a centred row, with padding scaled to the screen's
 * density.
 */
package com.talvavan.pay;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * A small dialog with a spinner and an optional text, shown while a request runs.
 */
public class LoadingDialog extends AppCompatDialog {
    private final TextView text;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // 16 dp in pixels. For example, at density 2 this is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        text = new TextView(context);
        // Padded on its left only, to keep the text apart from the spinner.
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }

    public void setLoadingText(String loadingText) {
        text.setText(loadingText);
    }

    public void setMessage(String message) {
        // Sets the same text as setLoadingText.
        setLoadingText(message);
    }
}
