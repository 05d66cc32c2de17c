// Stand-in for the maker's analytics SDK: events are logged, sent nowhere.
package oms.mmc.analytics;

import android.content.Context;
import android.util.Log;

public class EventUtils {
    public static void onEvent(Context context, String event, String value) {
        Log.d("EventUtils", event + ": " + value);
    }

    public static void onEvent(Context context, String event) {
        onEvent(context, event, "");
    }
}
