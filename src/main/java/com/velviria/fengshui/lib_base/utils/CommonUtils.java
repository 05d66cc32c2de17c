/*
 * Static helpers for the library: Umeng analytics events, toasts, image file paths under a
 * "luopan" folder, and login button styling. It extends UiUtils, so those helpers are also
 * reachable through this class.
 */
package com.velviria.fengshui.lib_base.utils;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import oms.mmc.util.UiUtils;

public class CommonUtils extends UiUtils {
    private static final String luopanGuideDirName = "luopan";

    /**
     * One value sends a plain event id and two send an id with a label; zero or three or more
     * values send nothing.
     */
    public static void trackEvent(Context context, String... variavle) {
        if (variavle.length == 1) {
            MobclickAgent.onEvent(context, variavle[0]);
            String event = variavle[0];
        }
        if (variavle.length == 2) {
            MobclickAgent.onEvent(context, variavle[0], variavle[1]);
        }
    }

    public static void showToastRes(Context context, int message, int duration) {
        Toast.makeText(context, message, duration).show();
    }


    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Makes sure the "luopan" folder exists in app-specific external storage. If it already
     * exists, it deletes the files directly inside it first, so only the newest image is kept. The
     * returned "<millis>.png" file is not created.
     */
    public static File createPngFile(Context context) {
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir, luopanGuideDirName);
        if (!file.exists()) {
            file.mkdirs();
        } else {
            File[] childs = file.listFiles();
            // File.delete on a non-empty subfolder fails, so such subfolders survive this loop.
            for (File child : childs) {
                child.delete();
            }
        }
        file = new File(file, System.currentTimeMillis() + ".png");
        return file;
    }

    /**
     * Prefers the shared external storage root and falls back to app-specific storage when the
     * root does not exist or its folder cannot be created or written. Unlike createPngFile, older
     * files are kept.
     */
    public static File createJpgFile(Context context) {
        File sdcard = Environment.getExternalStorageDirectory();
        if (!sdcard.exists()) {
            sdcard = context.getExternalFilesDir(null);
        }
        File dir = new File(sdcard, luopanGuideDirName);
        // Falls back when the folder is missing and cannot be made, or exists but is not writable.
        if ((!dir.exists() && !dir.mkdirs()) || !dir.canWrite()) {
            dir = new File(context.getExternalFilesDir(null), luopanGuideDirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        // The name comes from the current millisecond, so two calls in the same millisecond return
        // the same path; the file is not created.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        return file;
    }

    /**
     * Sets the login background and a fixed size of 25×29 dp, and replaces any click listener with
     * one that does nothing.
     */
    public static void styleLoginButton(Context context, View loginButton) {
        loginButton.setBackgroundResource(R.drawable.fslp_rukou_slidmenu_login);
        //设置登录按钮大小
        ViewGroup.LayoutParams login_btnParams = loginButton.getLayoutParams();
        // Converts dp with the application context, not the passed context.
        login_btnParams.width = UiUtils.dipToPx(FslpBaseApplication.appContext, 25);
        login_btnParams.height = UiUtils.dipToPx(FslpBaseApplication.appContext, 29);
        loginButton.setLayoutParams(login_btnParams);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 显示短时间吐司
     */
    public static void showShortToastRes(Context context, int content){
        showToastRes(context, content, Toast.LENGTH_SHORT);
    }

    /**
     * 显示短时间吐司
     */
    public static void showShortToast(Context context, String content){
        showToast(context, content, Toast.LENGTH_SHORT);
    }
}
