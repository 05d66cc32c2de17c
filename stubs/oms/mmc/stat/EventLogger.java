// Stand-in for the maker's statistics (not served here): sends nothing.
package oms.mmc.stat;

import android.content.Context;

public class EventLogger {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventWithLabel(Context context, String eventId, String label) {
    }
}
