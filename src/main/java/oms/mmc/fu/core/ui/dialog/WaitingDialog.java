/*
 * Shows a small, centered, non-cancelable message dialog. Only the constructor that takes a
 * message sets the layout, sizes the window and finds the text view; the other two constructors
 * only apply a theme.
 */
package oms.mmc.fu.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import oms.mmc.fu.core.R;

public class WaitingDialog extends Dialog {
    private TextView messageView;

    public WaitingDialog(Context context) {
        this(context, R.style.fy_declaration_dialog);
    }

    public WaitingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * This is the only constructor that assigns messageView, so setMessage works only on instances
     * built here.
     */
    public WaitingDialog(Context context, String message) {
        this(context);

        setContentView(R.layout.fy_layout_waiting);
        applyWindowLayout();
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        messageView = (TextView) findViewById(R.id.fy_waiting_dialog_text);
        setMessage(message);
    }

    /**
     * Sizes the window to its content in both directions and centers it.
     */
    public void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
    }

    /**
     * Requires messageView, which only the message constructor sets.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }
}
