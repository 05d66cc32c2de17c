// Stand-in for the maker's log library (not served here): debug lines to the platform log.
package lib.log.core.util;

import android.util.Log;

public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
