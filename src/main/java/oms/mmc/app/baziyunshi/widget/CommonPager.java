package oms.mmc.app.baziyunshi.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import oms.mmc.app.baziyunshi.R;

/**
 * A page that loads its data first and then shows the content view built from it, or a failure
 * text when the load reports ERROR.
 */
public abstract class CommonPager extends FrameLayout {

    public enum LoadResult {
        SUCCEED, ERROR
    }

    public CommonPager(Context context) {
        super(context);
    }

    /** Builds the content from the loaded data; called only after a successful load. */
    public abstract android.view.View onCreateContentView();

    public abstract LoadResult onLoadData();

    public void startLoad() {
        removeAllViews();
        if (onLoadData() == LoadResult.SUCCEED) {
            addView(onCreateContentView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            TextView error = new TextView(getContext());
            error.setGravity(Gravity.CENTER);
            error.setText(R.string.eightcharacters_load_error);
            addView(error, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }
}
