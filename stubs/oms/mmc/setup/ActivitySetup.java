// Stand-in for the maker's setup SDK (not served here): the per-screen set-up of the SDK, which has nothing to set here.
package oms.mmc.setup;

import android.app.Activity;

public class ActivitySetup {

    public static void apply(Activity activity) {
    }
}
