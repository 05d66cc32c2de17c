// Stand-in for the maker's widget SDK (not served here): a dialog showing one inflated layout.
package oms.mmc.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class BaseDialog extends Dialog {
    private View contentView;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setContentLayout(int layoutId) {
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(contentView);
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        super.setContentView(view);
    }

    public View getContentView() {
        return contentView;
    }
}
