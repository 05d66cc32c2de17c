/*
 * Wraps a rating prompt with tip text and OK, cancel and close buttons. After construction,
 * callers set texts, visibility and click listeners through the setters, each of which acts on a
 * view found in the constructor.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;

public class RatingDialog extends BaseDialog {

    /**
     * Holds the last OK listener; setOkListener also attaches it to the OK button.
     */
    private View.OnClickListener clickListener;

    private Button cancelButton;
    private Button okButton;
    private ImageButton closeButton;
    private TextView tipText;

    public RatingDialog(Context context) {
        super(context);

        // Set before the lookups below, since findViewById searches this content view.
        setContentView(R.layout.ziwei_plug_pingjia_dialog);
        initWindow();

        tipText = (TextView) findViewById(R.id.ziwei_pingjia_tip_text);

        okButton = (Button) findViewById(R.id.ziwei_pingjia_ok_btn);

        cancelButton = (Button) findViewById(R.id.ziwei_pingjia_cancel_btn);

        closeButton = (ImageButton) findViewById(R.id.ziwei_plug_pingjia_colse_btn);
    }

    public void setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
    }

    /**
     * GONE drops the button from the layout, and true makes it visible again.
     */
    public void setCancelVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCloseVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOkText(String okText) {
        okButton.setText(okText);
    }

    public void setOkListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        okButton.setOnClickListener(this.clickListener);
    }

    public void setCancelListener(View.OnClickListener clickListener) {
        // The listener goes straight onto the button and is not stored, unlike in setOkListener.
        cancelButton.setOnClickListener(clickListener);
    }

    public void setTipText(String tipText) {
        this.tipText.setText(tipText);
    }



}
