// Stand-in for the maker's util SDK (not served here): the user id kept on this device (none until set).
package oms.mmc.util;

import android.content.Context;

public class StringUtils {
    public static String getUserId(Context context) {
        return context.getSharedPreferences("mmc_user", Context.MODE_PRIVATE).getString("user_id", "");
    }
}
