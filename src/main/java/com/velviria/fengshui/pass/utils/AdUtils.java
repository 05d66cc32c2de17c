package com.velviria.fengshui.pass.utils;

/**
 * Video unlocks: an unlock saved as the time it was earned stays valid for the rest of that day.
 */
public class AdUtils {

    public static boolean isValid(long savedTime) {
        if (savedTime <= 0) {
            return false;
        }
        java.util.Calendar saved = java.util.Calendar.getInstance();
        saved.setTimeInMillis(savedTime);
        java.util.Calendar now = java.util.Calendar.getInstance();
        return saved.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR)
                && saved.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR);
    }
}
