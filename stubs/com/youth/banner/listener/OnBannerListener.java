// Stand-in for the youth Banner library (not served here): told which banner picture was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
