/*
 * A ViewPager whose swipe paging can be turned off with setSlidingEnabled. Changing the page in
 * code still works.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, so that only its tabs change the page.
 */
public class SlidingViewPager extends ViewPager {
    private boolean slidingEnabled = true;

    public SlidingViewPager(Context context) {
        super(context);
    }

    public SlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the pager never takes touches from its children. Because of the
        // short-circuit, super is not called at all.
        return slidingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here means the pager does not consume the gesture, so it cannot be
        // dragged.
        return slidingEnabled && super.onTouchEvent(ev);
    }
}
