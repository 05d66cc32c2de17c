// Stand-in for the highlight-overlay library zhy.com.highlight (not served): a mask over the activity with a tip view placed by a callback.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HighLight {
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface LightShape {
    }

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    private static class Item {
        View target;
        int layoutId;
        View tip;
        OnPosCallback callback;
    }

    private final Activity activity;
    private final List<Item> items = new ArrayList<>();
    private int maskColor = 0xcc000000;
    private boolean intercept = true;
    private boolean autoRemove;
    private FrameLayout overlay;

    public HighLight(Context context) {
        activity = (Activity) context;
    }

    public HighLight maskColor(int color) {
        maskColor = color;
        return this;
    }

    /** With intercept (the default) the mask takes every touch; without, touches reach the screen below. */
    public HighLight intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }

    /** With autoRemove a tap on the mask removes it. */
    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    /** A tip given as a view rather than a layout. */
    public HighLight addHighLight(View view, View tipView, OnPosCallback onPosCallback, LightShape lightShape) {
        addHighLight(view, 0, onPosCallback, lightShape);
        items.get(items.size() - 1).tip = tipView;
        return this;
    }

    /**
     * The light shape is never stored, and show() lays a plain mask over the whole activity with
     * no opening at the target, unlike the zhy highlight library, which clears the target's area
     * from the mask in the given shape so that view shows through.
     */
    public HighLight addHighLight(View view, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        Item item = new Item();
        item.target = view;
        item.layoutId = decorLayoutId;
        item.callback = onPosCallback;
        items.add(item);
        return this;
    }

    /** Covers the activity with the mask and places each tip where its callback says. */
    public HighLight show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(maskColor);
        overlay.setClickable(intercept);
        if (autoRemove) {
            overlay.setOnClickListener(v -> remove());
        }
        for (Item item : items) {
            int[] at = new int[2];
            item.target.getLocationInWindow(at);
            RectF rect = new RectF(at[0], at[1], at[0] + item.target.getWidth(), at[1] + item.target.getHeight());
            MarginInfo info = new MarginInfo();
            item.callback.getPos(decor.getWidth() - rect.right, decor.getHeight() - rect.bottom, rect, info);
            View tip = item.tip != null ? item.tip : LayoutInflater.from(activity).inflate(item.layoutId, overlay, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) info.leftMargin;
            lp.topMargin = (int) info.topMargin;
            overlay.addView(tip, lp);
        }
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public void remove() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
