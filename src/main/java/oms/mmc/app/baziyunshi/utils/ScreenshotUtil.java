/*
 * Renders a view into a new ARGB bitmap of its size. Each side is at least 1 pixel because
 * createBitmap rejects zero, so a view not yet laid out yields a 1×1 bitmap.
 */
package oms.mmc.app.baziyunshi.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view into a bitmap for sharing.
 */
public class ScreenshotUtil {

    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
