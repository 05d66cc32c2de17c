// Stand-in for the maker's widget SDK (not served here): remembers which "new" entries the user has opened.
package oms.mmc.widget;

import android.content.Context;

public class NewController {

    public static void markClicked(Context context, String key) {
        context.getSharedPreferences("new_controller", Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }
}
