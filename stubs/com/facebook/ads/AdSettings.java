// Stand-in for the Audience Network settings (no ad network here): test devices change nothing.
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {
    }

    public static void addTestDevice(String deviceHash) {
    }
}
