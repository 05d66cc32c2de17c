// Stand-in for the online-config SDK's older static entry: the same values as oms.mmc.config.OnlineConfig, "" when unset.
package oms.mmc.util;

import android.content.Context;

public class OnlineConfig {
    public static String getValue(Context context, String key) {
        return oms.mmc.config.OnlineConfig.getInstance().getValue(context, key, "");
    }

    /** Fetches the values from the config server again. */
    public static void update(Context context) {
        oms.mmc.config.OnlineConfig.getInstance().update(context);
    }
}
