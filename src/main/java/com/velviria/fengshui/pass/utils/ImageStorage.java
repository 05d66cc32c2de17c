/*
 * Keeps the app's pictures in one folder, "images" inside the app's private files directory, which
 * is created on first use. getStorageDir, getSaveDir and getDir all return the same path as
 * getImageDir.
 */
package com.velviria.fengshui.pass.utils;

import android.content.Context;

import java.io.File;

/**
 * The one directory where the app keeps its pictures and screen snapshots (e.g. "MainActivity.shot").
 */
public class ImageStorage {

    public static String getImageDir(Context context) {
        File dir = new File(context.getApplicationContext().getFilesDir(), "images");
        // mkdirs also creates any missing parent folders, so one call is enough.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getStorageDir(Context context) {
        return getImageDir(context);
    }

    public static String getSaveDir(Context context) {
        return getImageDir(context);
    }

    public static String getDir(Context context) {
        return getImageDir(context);
    }
}
