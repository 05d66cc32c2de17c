package com.velviria.fengshui.lib_base.utils;

/**
 * The full-screen ad slots whose unit ids AdIdUtils reads from the online config.
 */
public enum AdType {
    LAUNCH_GOOGLE_FULL_AD,
    LAUNCH_FACEBOOK_FULL_AD,
    EXIT_GOOGLE_FULL_AD,
    EXIT_FACEBOOK_FULL_AD
}
