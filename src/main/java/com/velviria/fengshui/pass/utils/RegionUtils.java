package com.velviria.fengshui.pass.utils;

import java.util.Locale;

/**
 * Whether the app runs for the mainland (simplified texts) or elsewhere.
 */
public class RegionUtils {

    public static boolean isMainland() {
        return "CN".equals(Locale.getDefault().getCountry());
    }
}
