// Stand-in for the AdMob SDK's request dispatch (no ad network here): every load ends, on the main thread, with "no fill".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private NoFill() {
    }

    /** Delivers the failure later on the main looper, as the SDK answers a load asynchronously. */
    static void post(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }
}
