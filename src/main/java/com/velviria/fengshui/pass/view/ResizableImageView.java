/*
 * An image view that takes the full width it is offered and sets its height from the drawable's
 * aspect ratio.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image as wide as its parent allows, its height following the image's aspect ratio.
 */
public class ResizableImageView extends AppCompatImageView {

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // A drawable with no intrinsic width, such as a plain colour, reports -1. It falls back to
        // the normal measuring.
        if (d != null && d.getIntrinsicWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 and an image of 600 by 300 give 1080 * 300 / 600 = 540. The
            // division is on whole numbers.
            setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
