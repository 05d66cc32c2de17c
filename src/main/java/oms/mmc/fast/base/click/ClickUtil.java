package oms.mmc.fast.base.click;

import android.view.View;

/**
 * Sets the click listeners of the Fast views.
 */
public final class ClickUtil {
    private ClickUtil() {
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
