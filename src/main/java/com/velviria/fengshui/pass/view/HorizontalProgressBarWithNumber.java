/*
 * A horizontal ProgressBar that draws its current progress as a dark grey number just past the
 * filled part of the bar. The number is kept from running off the right edge.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar with its value written after the filled part.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setColor(Color.DKGRAY);
        // The text size is 11sp, scaled by the user's font setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = String.valueOf(getProgress());
        float width = paint.measureText(text);
        // x follows the fill: width 200, progress 50 of 100 gives 104. At progress 100 it would be
        // 204, so it is capped at 200 minus the text width.
        float x = Math.min(getWidth() * getProgress() / (float) getMax() + 4, getWidth() - width);
        // ascent is negative, so this baseline centres the digits vertically in the view.
        canvas.drawText(text, x, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
    }
}
