/*
 * Renders a view into a bitmap, lays it over an optional background screenshot, and writes the
 * result as a PNG under fslp_share in the app's external pictures folder. It then asks the media
 * scanner to index the file. The outcome goes to a ScreenshotCallback: onSuccess with the merged
 * bitmap, or onFailure when storage is not mounted or writing fails.
 */
package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * 屏幕截屏工具
 */
public class ScreenshotUtils {

    /**
     * Callbacks run directly on the caller's thread, and the callback passed to saveAndShare may
     * be null.
     */
    public interface ScreenshotCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    public ScreenshotUtils() {

    }

    /**
     * 将两个bitmap合并为一个
     */
    private Bitmap mergeBitmaps(Bitmap bgBitmap, Bitmap fgBitmap) {
        // If either bitmap is missing, the background is returned unchanged, which is null when
        // the background itself is null.
        if (bgBitmap == null || fgBitmap == null) {
            return bgBitmap;
        }
        Bitmap bgBitmap2 = bgBitmap;
        Bitmap fgBitmap2 = fgBitmap;
        int bgWidth = bgBitmap2.getWidth();
        int bgHeight = bgBitmap2.getHeight();
        int fgWidth = fgBitmap2.getWidth();
        int fgHeight = fgBitmap2.getHeight();
        if (bgWidth == 0 || bgHeight == 0) {
            return null;
        }
        // A foreground larger than the background in either dimension is not merged, and the
        // background alone is returned.
        if (bgWidth < fgWidth || bgHeight < fgHeight) {
            return bgBitmap2;
        }
        Bitmap newBitmap = Bitmap.createBitmap(fgWidth, fgHeight, Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图
        // Example: a 1080x2000 background and a 1080x1800 foreground give a 1080x1800 result
        // holding the background's top 1800 rows with the foreground drawn over them.
        try {
            Canvas cv = new Canvas(newBitmap);
            cv.drawBitmap(bgBitmap2, 0, 0, null);//在 0，0坐标开始画入bg
            cv.drawBitmap(fgBitmap2, 0, 0, null);//在 0，0坐标开始画入fg ，可以从任意位置画入
            cv.save();
            cv.restore();
        } catch (Exception e) {
            e.getStackTrace();
            newBitmap = null;
        }

        return newBitmap;
    }


    /**
     * Draws the view at its current size, so it must already be laid out; Bitmap.createBitmap
     * throws for a zero width or height.
     */
    public static Bitmap createViewBitmap(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存截屏，并通过回调返回结果
     */
    public void saveAndShare(Activity activity, Bitmap screenBitmap, View screenshotView, ScreenshotCallback callback) {

        Calendar mCal = Calendar.getInstance();
        mCal.clear();
        mCal.setTimeInMillis(System.currentTimeMillis());

        int year = mCal.get(Calendar.YEAR);
        int month = mCal.get(Calendar.MONTH) + 1;// 0-based
        int day = mCal.get(Calendar.DAY_OF_MONTH);

        int hour = mCal.get(Calendar.HOUR_OF_DAY);
        int minute = mCal.get(Calendar.MINUTE);
        int second = mCal.get(Calendar.SECOND);

        String mm = "";
        if (month > 9) {
            mm = mm + month;
        } else {
            mm = mm + "0" + month;
        }
        String dd = "";
        if (day > 9) {
            dd = dd + day;
        } else {
            dd = dd + "0" + day;
        }
        // Month, day, hour, minute and second are all zero-padded. For example, month 3
        // and day 5 give "0305", and 09:07:05 adds "090705".
        String dtime = year + mm + dd + String.format(Locale.US, "%02d%02d%02d", hour, minute, second);

        // 获取界面截屏
        String fileName = "fslp" + dtime;
        screenshotView.setDrawingCacheEnabled(true);
        screenshotView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        screenshotView.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap testCache = createViewBitmap(screenshotView);
        // The view image goes on top of screenBitmap; mergeBitmaps decides when the background is
        // returned alone.
        Bitmap shareBitmap = mergeBitmaps(screenBitmap, testCache); // 将 2 个图片合并

        // Becomes true only after the PNG is written and the scan broadcast is sent; while it is
        // false, the code after the try reports failure.
        boolean iscovent = false;

        FileOutputStream fout = null;
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (callback != null) {
                    callback.onFailure();
                }
                screenshotView.destroyDrawingCache();
                // This early exit reports failure without recycling screenBitmap, because
                // recycling happens only on the failure path after the try.
                return;
            }
            String photodir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/fslp_share/";
            File dir = new File(photodir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The name is "fslp" plus a timestamp to the second, so two saves within the same
            // second write the same path and the later one overwrites the first.
            File f = new File(photodir, fileName + ".png");
            // A null merge result is sent through the IOException handler so that it ends in
            // onFailure.
            if (shareBitmap == null) {
                throw new IOException("no bitmap to save");
            }
            fout = new FileOutputStream(f);
            // The quality argument has no effect for PNG, which is lossless.
            shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();

            Uri uri = Uri.fromFile(f);
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            activity.sendBroadcast(localIntent);

            iscovent = true;
            // On success the merged bitmap is handed over, and screenBitmap is left for the
            // caller.
            if (callback != null) {
                callback.onSuccess(shareBitmap);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!iscovent) {
            if (callback != null) {
                callback.onFailure();
            }
            // After a failure screenBitmap is recycled here, so the caller must not draw it again.
            if (screenBitmap != null) {
                screenBitmap.recycle();
            }

        }

        // Runs on every path that reaches the end; the unmounted early return clears the cache
        // itself.
        screenshotView.destroyDrawingCache();
    }

}
