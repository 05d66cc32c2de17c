/*
 * Reports whether a view can still scroll toward its top, and offers that test as a ViewFilter
 * match.
 */
package com.velviria.huangli.customview;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;

import com.velviria.huangli.impl.ViewFilter;

public class ScrollChecker implements ViewFilter {
    public static boolean canScrollUp(View v) {
        // Below API 14, an AbsListView counts as scrolled when its first visible item is past
        // position 0 or its first child's top sits above the top padding (child top 0 with padding
        // 8 is scrolled); an empty list returns false. Other views also count a positive scrollY.
        if (Build.VERSION.SDK_INT < 14) {
            if (v instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) v;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView
                        .getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(v, -1) || v.getScrollY() > 0;
            }
        } else {
            // From API 14 on, the platform check alone decides.
            return ViewCompat.canScrollVertically(v, -1);
        }
    }

    @Override
    public boolean matches(View view) {
        return canScrollUp(view);
    }
}
