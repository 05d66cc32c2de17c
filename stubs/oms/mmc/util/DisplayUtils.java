// Stand-in for the maker's util SDK: the install channel and the system share sheet.
package oms.mmc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class DisplayUtils {

    public static String getChannel(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getChineseChannel(Context context) {
        return getChannel(context);
    }

    public static void share(Activity activity, String packageName, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (packageName != null && !packageName.isEmpty()) {
            intent.setPackage(packageName);
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
