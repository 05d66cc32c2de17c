// Stand-in for the maker's util SDK: the install channel, the share sheet (text or an image), screen units, text formatting,
// the store's review page and link, and whether the chat app is installed.
package oms.mmc.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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

    /** The string resource of that name (in the given package, or the app's), else the name itself. */
    public static String getStringByName(Context context, String packageName, String name) {
        int id = context.getResources().getIdentifier(name, "string",
                packageName != null ? packageName : context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    /** Opens the address in the device's browser. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DebugConfig.logError("no browser", e);
        }
    }

    public static int dipToPx(Context context, float dip) {
        return UiUtils.dipToPx(context, dip);
    }

    /** The text with the given arguments put in; no arguments gives the text as it is. */
    public static String formatText(Context context, Object[] args, String text) {
        return args == null ? text : String.format(text, args);
    }

    public static void openGmComment(Activity activity) {
        open(activity, "market://details?id=" + activity.getPackageName());
    }

    public static void openMarketComment(Activity activity) {
        open(activity, "market://details?id=" + activity.getPackageName());
    }

    /** The store page of this app. */
    public static void openMarket(Context context) {
        openMarketForPackage(context, context.getPackageName());
    }

    public static void openMarketForPackage(Context context, String packageName) {
        openUrl(context, "market://details?id=" + packageName);
    }

    public static boolean isWeixinInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The chat app is there but cannot be opened: its store page. */
    public static void handleWeixinMissing(Context context) {
        openMarketForPackage(context, "com.tencent.mm");
    }

    private static void open(Activity activity, String uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public static void shareText(Activity activity, String appName, String title, String text) {
        share(activity, null, title, text);
    }

    /** Shares the image (kept in the media store) with the text. */
    public static void shareImage(Activity activity, android.graphics.Bitmap image, android.graphics.Bitmap.CompressFormat format,
                                  int quality, String appName, String title, String text) {
        String uri = android.provider.MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, appName, title);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(uri == null ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse(uri));
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** True when there is no activity or it is going away. */
    public static boolean isFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** The app's store page. */
    public static String getShareLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /** Draws the view into a bitmap and shares it. */
    public static void shareView(Activity activity, android.view.View view, android.graphics.Bitmap.CompressFormat format,
                                 int quality, android.graphics.Bitmap.Config config, String appName, String title, String text) {
        android.graphics.Bitmap image = android.graphics.Bitmap.createBitmap(Math.max(1, view.getWidth()),
                Math.max(1, view.getHeight()), config);
        view.draw(new android.graphics.Canvas(image));
        shareImage(activity, image, format, quality, appName, title, text);
    }
}
