/*
 * Draws the text twice in one onDraw: first as a 3-pixel dark outline, then as a normal fill in
 * the view's own colour on top.
 */
package com.velviria.fengshui.lib_base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text drawn with a dark outline under its fill, readable on pictures.
 */
public class StrokeTextView extends AppCompatTextView {
    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The colour is saved first so that the second pass can bring it back after the outline
        // pass replaces it.
        int color = getCurrentTextColor();
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        setTextColor(0xff3a1a00);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // Restoring the colour before the fill pass matters: without it, the fill would also be
        // drawn in the outline colour.
        setTextColor(color);
        super.onDraw(canvas);
    }
}
