// Stand-in for the maker's util SDK: view helpers (dp to pixels).
package oms.mmc.util;

import android.content.Context;

public class ViewUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
