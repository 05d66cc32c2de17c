// Stand-in for the Audience Network SDK entry (no ad network here): set-up is a no-op.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
