// Stand-in for the maker's wheel widget (oms.mmc.widget): a picker column showing its adapter's current item; a tap on the upper or lower half steps one item back or forward.
package oms.mmc.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.widget.wheel.WheelTextAdapter;

public class WheelView extends FrameLayout {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    public interface ScrollListener {
        void onScrollStarted(WheelView wheel);

        void onScrollFinished(WheelView wheel);
    }

    private WheelTextAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<Object> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = adapter.getItemsCount();
            if (currentItem >= count) currentItem = Math.max(0, count - 1);
            refresh();
        }
    };

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        refresh();
    }

    public WheelTextAdapter getViewAdapter() {
        return adapter;
    }

    /** Takes any of the listener interfaces above. */
    public void addListener(Object listener) {
        listeners.add(listener);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            index = ((index % count) + count) % count;
        }
        int old = currentItem;
        currentItem = index;
        refresh();
        if (old != index) {
            for (Object l : new ArrayList<>(listeners)) {
                if (l instanceof OnWheelChangedListener) ((OnWheelChangedListener) l).onChanged(this, old, index);
            }
        }
    }

    private void refresh() {
        removeAllViews();
        if (adapter != null && currentItem < adapter.getItemsCount()) {
            addView(adapter.getItem(currentItem, null, this));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        for (Object l : new ArrayList<>(listeners)) {
            if (l instanceof OnWheelScrollListener) ((OnWheelScrollListener) l).onScrollingStarted(this);
            if (l instanceof ScrollListener) ((ScrollListener) l).onScrollStarted(this);
        }
        setCurrentItem(currentItem + (event.getY() < getHeight() / 2f ? -1 : 1));
        for (Object l : new ArrayList<>(listeners)) {
            if (l instanceof OnWheelScrollListener) ((OnWheelScrollListener) l).onScrollingFinished(this);
            if (l instanceof ScrollListener) ((ScrollListener) l).onScrollFinished(this);
        }
        return true;
    }
}
