// Stand-in for the maker's tools SDK (not served here): dp to pixels.
package oms.mmc.tools;

import android.content.Context;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
