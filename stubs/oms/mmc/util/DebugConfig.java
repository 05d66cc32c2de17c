// Stand-in for the maker's util SDK (not served here): the debug switch (off in this build) and its log helpers.
package oms.mmc.util;

import android.util.Log;

public class DebugConfig {
    private static final String TAG = "DebugConfig";

    public static boolean DEBUG = false;
    public static boolean isDebug = false;
    public static boolean debug = false;

    public static void d(String message) {
        log(TAG, message);
    }

    public static void e(String message, Throwable error) {
        logError(message, error);
    }

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void print(String message) {
        log(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logError(String message, Throwable error) {
        Log.e(TAG, String.valueOf(message), error);
    }
}
