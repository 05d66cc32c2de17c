package com.velviria.fengshui.lib_base.utils;

import android.graphics.Bitmap;

public class ShareUtils {

    /**
     * The title is passed in the last text slot, shareUrl; the link fields stay "".
     */
    public static void shareImageSimple(String title, Bitmap imageResource, ShareCallback callback) {
        shareImage("", "", "", "", title, imageResource, callback);
    }

    /**
     * title goes into the linkUrl slot and content into shareUrl.
     */
    public static void shareImageWithTitle(String title, String content, Bitmap imageResource, ShareCallback callback) {
        shareImage(title, "", "", "", content, imageResource, callback);
    }

    public static void shareImage(String linkUrl, String linkTitle, String desc, String filePath, String shareUrl, Bitmap imageResource, ShareCallback callback) {
    }

    public interface ShareCallback {
    }
}
