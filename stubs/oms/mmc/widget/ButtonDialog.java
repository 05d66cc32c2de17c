// Stand-in for the maker's widget SDK (not served here): a layout over a row of OK and cancel buttons.
package oms.mmc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class ButtonDialog extends BaseDialog {
    private final LinearLayout root;
    private final FrameLayout content;
    private final Button ok;
    private final Button cancel;
    private View layout;

    ButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new FrameLayout(context);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        ok = new Button(context);
        ok.setId(android.R.id.button1);
        cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        super.setContentView(root);
    }

    void bind(int okText, int cancelText, View.OnClickListener onOk, View.OnClickListener onCancel) {
        ok.setText(okText);
        cancel.setText(cancelText);
        ok.setOnClickListener(onOk);
        cancel.setOnClickListener(onCancel);
    }

    @Override
    public void setContentLayout(int layoutId) {
        content.removeAllViews();
        layout = LayoutInflater.from(getContext()).inflate(layoutId, content, false);
        content.addView(layout);
    }

    @Override
    public View getContentView() {
        return layout;
    }
}
