/*
 * A square view that hands drawing and taps to a MingAdapter. onMeasure makes the height equal the
 * width; onDraw and each ACTION_UP pass the current size to the adapter. Without an adapter it
 * draws nothing and ignores taps, but still takes every touch event.
 */
package oms.mmc.fortunetelling.independent.ziwei.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The square chart view: an adapter draws the palaces and answers taps.
 */
public class MingPanView extends View {

    /** Draws a chart on a view and takes its taps. */
    public interface MingAdapter {
        void draw(Canvas canvas, int width, int height);

        void onTap(float x, float y, int width, int height);
    }

    private MingAdapter adapter;

    public MingPanView(Context context) {
        super(context);
    }

    public MingPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMingAdapter(MingAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The height follows the width, e.g. 720 wide gives 720x720, so the adapter's quarters
        // make square cells.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter != null) {
            adapter.draw(canvas, getWidth(), getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
            adapter.onTap(event.getX(), event.getY(), getWidth(), getHeight());
            // After the adapter has the tap, click listeners and accessibility services hear of it
            // too.
            performClick();
        }
        // Returning true for every event, the down included, is what makes the view receive the
        // later ACTION_UP.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
