package com.velviria.fengshui.lib_base;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.velviria.fengshui.pass.router.tracker.EventTracker;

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

    /** Opens the list of persons to pick the one to read for (the bazi person manager). */
    public void openPersonList(Activity activity) {
        try {
            activity.startActivity(new Intent().setClassName(activity,
                    "oms.mmc.app.baziyunshi.activity.PersonManagerActivity"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Opens a web page in the app's browser screen. */
    public void openUrl(Activity activity, String url) {
        EventTracker.getInstance().openUrl(activity, url);
    }
}
