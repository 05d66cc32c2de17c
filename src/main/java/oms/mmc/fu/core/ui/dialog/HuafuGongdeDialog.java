/*
 * Lets the user pick one numeric value from two radio groups that behave as one combined group,
 * and passes it to a GongdeListener. The constructor builds the views and sizes the window.
 * onCheckedChanged keeps at most one button checked across both groups. onClick reads the choice
 * on commit or reports a close. The label text of the chosen button is parsed as the integer
 * handed to onConfirm.
 */
package oms.mmc.fu.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import oms.mmc.fu.core.R;

public class HuafuGongdeDialog extends Dialog implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup topGroup;
    private RadioGroup bottomGroup;
    private View closeButton;
    private View commitButton;
    private GongdeListener listener;

    public HuafuGongdeDialog(Context context) {
        this(context, R.style.OMSMMCTRANSLUCENTDialog);
    }

    public HuafuGongdeDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();

    }

    private void initViews() {
        setContentView(R.layout.fy_layout_huafu_gongde);
        initLayout();

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        commitButton = findViewById(R.id.fy_huafu_gongde_commit);
        commitButton.setOnClickListener(this);

        closeButton = findViewById(R.id.fy_huafu_gongde_close);
        closeButton.setOnClickListener(this);

        topGroup = (RadioGroup) findViewById(R.id.fy_huafu_gongde_top);
        bottomGroup = (RadioGroup) findViewById(R.id.fy_huafu_gongde_bottom);
        topGroup.setOnCheckedChangeListener(this);
        bottomGroup.setOnCheckedChangeListener(this);
    }

    private void initLayout() {
        DisplayMetrics display = getContext().getResources().getDisplayMetrics();
        int height = display.heightPixels;
        int width = display.widthPixels;

        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams p = window.getAttributes();
        // Nearly full-screen: full width, screen height less 180 px, and shifted 20 px by y. For
        // example, a 1920 px tall screen gives a height of 1740.
        p.height = height - 180;
        p.width = width;
        p.y = 20;
        window.setAttributes(p);
    }

    public void setListener(GongdeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (radioGroup == topGroup) {
            bottomGroup.setOnCheckedChangeListener(null);
            bottomGroup.clearCheck();
            bottomGroup.setOnCheckedChangeListener(this);
        } else if (radioGroup == bottomGroup) {
            topGroup.setOnCheckedChangeListener(null);
            topGroup.clearCheck();
            topGroup.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == commitButton) {
            int index = topGroup.getCheckedRadioButtonId();
            // The top group wins. When it has nothing checked (-1), the bottom group's id is used.
            // If neither group is checked, the id is -1 and findViewById returns null.
            RadioButton button = (RadioButton) findViewById(index == -1 ? bottomGroup.getCheckedRadioButtonId() : index);
            // Without a listener or a selection the dialog stays open, because the return skips
            // dismiss.
            if (listener == null || button == null) return;
            // Integer.parseInt throws NumberFormatException if the button label is not a plain
            // integer.
            listener.onConfirm(Integer.parseInt(button.getText().toString()));
        } else if (view == closeButton) {
            // With no listener set, close does nothing and the dialog stays open.
            if (listener == null) return;
            listener.onClose();
        } else return;

        // Reached only after a commit or a close has been passed to the listener.
        dismiss();
    }

    /**
     * Callback for the two outcomes. The dialog dismisses itself after calling either one.
     */
    public interface GongdeListener {

        void onConfirm(int value);

        void onClose();
    }
}
