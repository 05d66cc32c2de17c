/*
 * Shares a bitmap through the system chooser. The image is written as a PNG into the app's
 * external pictures folder, exposed through a FileProvider, and sent with a subject and text built
 * from the given strings. The two short forms fill the long form's remaining slots with empty
 * strings.
 */
package com.velviria.fengshui.lib_base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.velviria.fengshui.lib_base.FslpBaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {

    public static void shareImageSimple(String title, Bitmap imageResource, ShareCallback callback) {
        // The title lands in the shareUrl slot, so it becomes the share text and the subject stays
        // empty. For "Hi" the join gives "\n\nHi", which trims to "Hi".
        shareImage("", "", "", "", title, imageResource, callback);
    }

    public static void shareImageWithTitle(String title, String content, Bitmap imageResource, ShareCallback callback) {
        shareImage(title, "", "", "", content, imageResource, callback);
    }

    public static void shareImage(String linkUrl, String linkTitle, String desc, String filePath, String shareUrl, Bitmap imageResource, ShareCallback callback) {
        Context context = FslpBaseApplication.appContext;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_SUBJECT, linkTitle);
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", new String[]{linkUrl, desc, shareUrl}).trim());
        // Saved beside the screenshot shares (fslp_share); the file provider hands it to the chosen app.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "fslp_share/share.png");
        // Each call overwrites the same share.png. If writing fails, nothing is shared and no
        // chooser appears.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            imageResource.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The authority must match a FileProvider declared for this path.
        send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".mmc.sdk.share.provider", file));
        // The read grant lets the receiving app open the URI. The chooser is started from the
        // application context, which has no task of its own, hence FLAG_ACTIVITY_NEW_TASK.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The callback's interface has nothing to hear.
        context.startActivity(Intent.createChooser(send, linkTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public interface ShareCallback {
    }
}
