// Stand-in for the maker's analytics (not served here): sends nothing.
package oms.mmc.analytics;

import android.content.Context;

public class EventReporter {
    public static void onEvent(Context context, String eventId, String label) {
    }
}
