package com.velviria.fengshui.lib_base.utils;

/**
 * Whether a rewarded video is due again.
 */
public class AdShowUtils {
    /** A video watched today unlocks until the day ends; before that, or on another day, one is due. */
    public static boolean needShowAd(long lastWatchTime) {
        return !TimeUtils.isToday(lastWatchTime);
    }
}
