// Stand-in for the maker's tools SDK (not served here): its window set-up of a screen, which has nothing to set here.
package oms.mmc.tools;

import android.app.Activity;

public class WindowUtils {

    public static void init(Activity activity) {
    }
}
