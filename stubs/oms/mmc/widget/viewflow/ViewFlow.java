// Stand-in for the maker's widget SDK (not served here): pages of an adapter shown one at a time, swiped sideways.
package oms.mmc.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout {
    private Adapter adapter;
    private CircleFlowIndicator indicator;
    private int current;
    private final GestureDetector detector;

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                setSelection(current + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    /** Pages kept around the shown one; all pages are made on demand here. */
    public void setSideBuffer(int buffer) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        setSelection(0);
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        indicator.setCount(adapter == null ? 0 : adapter.getCount(), current);
    }

    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        current = position;
        removeAllViews();
        addView(adapter.getView(position, null, this));
        if (indicator != null) {
            indicator.setCount(adapter.getCount(), current);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detector.onTouchEvent(ev) && ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
