/*
 * A single shared holder whose getContext returns whatever FslpBaseApplication.application holds
 * at the moment of the call; nothing is cached.
 */
package com.velviria.huangli.util;

import android.content.Context;

import com.velviria.fengshui.lib_base.FslpBaseApplication;

/**
 * 没有 Context 时取应用的 Context
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return FslpBaseApplication.application;
    }
}
