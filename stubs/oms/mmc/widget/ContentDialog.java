// Stand-in for the maker's widget SDK (not served here): a content layout with positive and negative buttons.
package oms.mmc.widget;

import android.content.Context;
import android.view.View;

public class ContentDialog extends ButtonDialog {
    public interface OnButtonClickListener {
        void onPositiveClick(View v);

        void onNeutralClick(View v);

        void onNegativeClick(View v);
    }

    public ContentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setButtons(int positiveText, int negativeText, final OnButtonClickListener listener) {
        bind(positiveText, negativeText, listener::onPositiveClick, listener::onNegativeClick);
    }
}
