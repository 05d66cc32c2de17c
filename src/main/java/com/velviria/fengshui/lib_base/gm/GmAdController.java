package com.velviria.fengshui.lib_base.gm;

/**
 * Decides whether ads are shown (set on GmAdManager by the app).
 */
public interface GmAdController {
    boolean isEnabled();
}
