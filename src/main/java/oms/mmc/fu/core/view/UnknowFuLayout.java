/*
 * Gives each added child an equal share of the row, the image of its slot, click routing and, in
 * appear mode 1, zero alpha. The other methods act on all children or on the layout as a whole:
 * fading children in, setting their alpha, marking them activated, setting backgrounds and labels,
 * or pulsing the layout's alpha. fuImageIds must be filled before children are added, because the
 * image is picked when a child arrives.
 */
package oms.mmc.fu.core.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import oms.mmc.fu.core.module.bean.UserLabel;

/**
 * A card that holds a set of talismans in one row instead of a single one. Each added FiveFuView
 * takes the image of its slot; a tap reports the view and the slot index.
 */
public class UnknowFuLayout extends LinearLayout implements View.OnClickListener {
    public interface OnFuClickListener {
        void onFuClick(View v, int itemType);
    }

    public int[] fuImageIds = {};
    /** 1: the talismans start hidden and appear with playAppearAnim. */
    public int appearMode = 0;
    public boolean needCollapse = true;
    private OnFuClickListener clickListener;
    private ObjectAnimator highlightAnim;
    private int highlightRes;

    public UnknowFuLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setFuLayoutCkickListener(OnFuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void addView(View child) {
        // The index is read before super.addView, so it is the new child's slot, and the first
        // child gets fuImageIds[0]. Children past the end of the array, or that are not
        // FiveFuViews, keep their own image. Only this one-argument addView does this setup.
        int index = getChildCount();
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        super.addView(child, lp);
        if (child instanceof FiveFuView && index < fuImageIds.length) {
            ((FiveFuView) child).setFuImage(fuImageIds[index]);
        }
        child.setOnClickListener(this);
        if (appearMode == 1) {
            child.setAlpha(0f);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // itemType is the child's position, so the first talisman reports 0.
            clickListener.onFuClick(v, indexOfChild(v));
        }
    }

    public void playAppearAnim() {
        for (int i = 0; i < getChildCount(); i++) {
            ObjectAnimator a = ObjectAnimator.ofFloat(getChildAt(i), "alpha", 0f, 1f);
            // Each child starts 200 ms after the one before and fades in over 500 ms. With five
            // children the last one starts at 800 ms and ends at 1300 ms.
            a.setStartDelay(200L * i);
            a.setDuration(500);
            a.start();
        }
        // Resetting appearMode means children added afterwards start fully visible.
        appearMode = 0;
    }

    /**
     * Only the children's alpha changes; the layout's own View visibility is left untouched.
     */
    public void setVisibility(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(visible ? 1f : 0f);
        }
    }

    /** Shows only the first talisman of the set. */
    public void collapse() {
        // The loop starts at 1, so child 0 stays shown; the others become GONE and give up their
        // space.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void setUserLabel(UserLabel label) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof FuView) ((FuView) getChildAt(i)).setUserLabel(label);
        }
    }

    public void setFuBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setHighlightBackground(int resId) {
        highlightRes = resId;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(resId);
        }
    }

    public void showBackLight() {
        for (int i = 0; i < getChildCount(); i++) {
            // The back light is only each child's activated state; the layout itself is unchanged.
            getChildAt(i).setActivated(true);
        }
    }

    public void hideBackLight() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setActivated(false);
        }
    }

    public void startHighlightAnim() {
        if (highlightAnim == null) {
            // The animator is built once and reused, and a start while it is running is skipped.
            // Alpha goes 0.65 to 1 and back over 2 s, repeating until stopHighlightAnim.
            highlightAnim = ObjectAnimator.ofFloat(this, "alpha", 0.65f, 1.0f, 0.65f);
            highlightAnim.setDuration(2000);
            highlightAnim.setRepeatMode(ValueAnimator.REVERSE);
            highlightAnim.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (!highlightAnim.isRunning()) highlightAnim.start();
    }

    public void stopHighlightAnim() {
        if (highlightAnim != null) {
            highlightAnim.cancel();
            // Cancelling leaves alpha wherever the pulse stopped, so it is set back to fully
            // opaque.
            setAlpha(1f);
        }
    }
}
