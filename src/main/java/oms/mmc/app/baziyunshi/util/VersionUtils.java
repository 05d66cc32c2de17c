/*
 * Reads the versionName of the app's own package from the package manager, giving an empty string
 * if the lookup fails.
 */
package oms.mmc.app.baziyunshi.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name.
 */
public class VersionUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
