// Stand-in for the maker's util SDK (not served here): screen-unit helpers, called members only.
package oms.mmc.util;

import android.content.Context;

public class UiUtils {
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
