// Stand-in for the maker's widget SDK (not served here): a content layout with OK and cancel buttons and a data slot.
package oms.mmc.widget;

import android.content.Context;
import android.view.View;

public class LayoutDialog extends ButtonDialog {
    public interface OnButtonClickListener {
        void onOkClick(View dialog);

        void onNeutralClick(View dialog);

        void onCancelClick(View dialog);
    }

    private Object data;

    public LayoutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setButtons(int okText, int cancelText, final OnButtonClickListener listener) {
        bind(okText, cancelText, listener::onOkClick, listener::onCancelClick);
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
