// Stand-in for the online-config SDK's older static entry: the same values as oms.mmc.config.OnlineConfig, "" when unset.
package oms.mmc.util;

import android.content.Context;

public class OnlineConfig {
    public static String getValue(Context context, String key) {
        return oms.mmc.config.OnlineConfig.getInstance().getValue(context, key, "");
    }

    // Nothing is fetched here: the stand-in has no remote values.
    public static void update(Context context) {
    }
}
