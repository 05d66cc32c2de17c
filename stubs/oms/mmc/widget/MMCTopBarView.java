// Stand-in for the maker's widget SDK (not served here): the title bar with a back button, a title and a right button.
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velviria.fengshui.R;

public class MMCTopBarView extends FrameLayout {

    public MMCTopBarView(Context context) {
        this(context, null);
    }

    public MMCTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayout(R.layout.oms_mmc_top_bar);
    }

    /** Replaces the bar's content with another layout that holds the same ids. */
    public void setLayout(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public Button getLeftButton() {
        return findViewById(R.id.oms_mmc_top_left_btn);
    }

    public Button getRightButton() {
        return findViewById(R.id.oms_mmc_top_right_btn);
    }

    public TextView getTopTextView() {
        return findViewById(R.id.oms_mmc_top_title);
    }
}
