// Stand-in for the maker's widget SDK (not served here): remembers which "new" entries the user has opened,
// and shows a text view's "new" mark.
package oms.mmc.widget;

import android.content.Context;
import android.widget.TextView;

public class NewController {
    private final TextView view;

    public NewController(TextView view) {
        this.view = view;
    }

    public static void markClicked(Context context, String key) {
        context.getSharedPreferences("new_controller", Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }

    /** Shows the drawable as the mark at the end of the text (a transparent one hides it). */
    public void setIndicatorResource(int resId) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }
}
