// Stand-in for the maker's widget SDK (not served here): a text view with a "new" mark at its end.
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velviria.fengshui.R;

public class NewTextView extends TextView {
    private final NewController controller;

    public NewTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new NewController(this);
        controller.setIndicatorResource(R.drawable.oms_mmc_new_indicator);
    }

    public NewController getNewController() {
        return controller;
    }
}
