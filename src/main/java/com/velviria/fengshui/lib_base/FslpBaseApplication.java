package com.velviria.fengshui.lib_base;

import android.app.Application;
import android.content.Context;

/**
 * The application as the shared base sees it: the static handles the modules reach it by.
 */
public class FslpBaseApplication extends Application {
    public static FslpBaseApplication instance;
    public static Context appContext;
    public static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        application = this;
        appContext = getApplicationContext();
    }
}
