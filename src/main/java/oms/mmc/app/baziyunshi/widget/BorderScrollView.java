package oms.mmc.app.baziyunshi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the today screen.
 */
public class BorderScrollView extends ScrollView {

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
