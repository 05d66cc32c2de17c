// Stand-in for the AI camera library's full-screen preview: no camera here, so the preview stays blank and a picture is a blank frame of the view's size.
package com.talvavan.aicamera.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FullCameraView extends FrameLayout {

    public interface PictureCallback {
        void onPictureTaken(Bitmap bitmap);
    }

    public FullCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void takePicture(PictureCallback callback) {
        Bitmap frame = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        callback.onPictureTaken(frame);
    }

    public void release() {
    }
}
