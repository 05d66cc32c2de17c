/*
 * Logs a statistics event through DebugConfig, then sends it to EventTracker. When the name
 * contains a full-width colon, only the text after it is used as the event name.
 */
package com.talvavan.mingdeng.api;

import android.content.Context;

import com.velviria.fengshui.pass.router.tracker.EventTracker;
import oms.mmc.util.DebugConfig;

public class StatLogger {

    public static void logStat(Context context, String log) {
        if (log.contains("：")) {
            // Keeps only the second segment, so "a：b" yields "b" and "a：b：c" also yields "b".
            log = log.split("：")[1];
        }
        DebugConfig.log("日志", "统计:" + log);
        EventTracker.onEvent(context, log);
    }

    public static void logStatWithTag(Context context, String log, String tag) {
        // Null or empty names are dropped here, whereas logStat has no such check.
        if(log == null) return;
        if(log.isEmpty()) return;
        if (log.contains("：")) {
            log = log.split("：")[1];
        }
        DebugConfig.log("日志", "统计:" + log);
        EventTracker.onEventWithTag(context, log, tag);
    }
}
