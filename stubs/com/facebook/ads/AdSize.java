// Stand-in for the Audience Network banner sizes (no ad network here).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
