// Stand-in for the AdMob reward item (no ad network here): what a watched video grants; never handed out.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
