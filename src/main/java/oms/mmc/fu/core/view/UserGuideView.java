/*
 * Draws a translucent black mask over its whole area, clears an oval in it where the target view
 * sits, and places the tip bitmap above or below that oval. The hole is recomputed on every draw
 * and every finger lift from both views' window positions. The weiZhi value, the tip and the
 * target are kept in fields that onDraw reads.
 */
package oms.mmc.fu.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dims the screen except one view, with a tip picture beside it. A tap on the view tells the
 * highlight listener; a tap elsewhere hides the guide and tells the dismiss listener.
 */
public class UserGuideView extends View {
    public interface OnHigeLighClickListener {
        void onClick();
    }

    public interface OnGuideDismissListener {
        void onDismiss();
    }

    private final Paint mask = new Paint();
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private View target;
    private Bitmap tip;
    private int weiZhi;
    private OnHigeLighClickListener highlightListener;
    private OnGuideDismissListener dismissListener;

    public UserGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR erases pixels already drawn in this view's layer. The software layer gives the
        // view that separate buffer, so the oval shows what lies beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // An alpha of 0xb3 is about 70 percent opaque black.
        mask.setColor(0xb3000000);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** 0 puts the tip above the highlighted view, anything else below it. */
    public void setWeiZhi(int weiZhi) {
        this.weiZhi = weiZhi;
    }

    public void setTipView(Bitmap tip) {
        this.tip = tip;
        invalidate();
    }

    public void setHighLightView(View view) {
        target = view;
        invalidate();
    }

    public void setOnHigeLighClickListener(OnHigeLighClickListener listener) {
        highlightListener = listener;
    }

    public void setOnDismissListener(OnGuideDismissListener listener) {
        dismissListener = listener;
    }

    private void locateHole() {
        // With no target the hole is empty: the whole area is masked, and every tap counts as
        // outside.
        hole.setEmpty();
        if (target == null) return;
        int[] me = new int[2];
        int[] it = new int[2];
        getLocationInWindow(me);
        target.getLocationInWindow(it);
        // Subtracting this view's window position turns the target's position into this view's
        // coordinates. Example: a target at (100, 400) and a guide at (0, 50) give a hole starting
        // at (100, 350).
        float left = it[0] - me[0];
        float top = it[1] - me[1];
        hole.set(left, top, left + target.getWidth(), top + target.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        locateHole();
        canvas.drawRect(0, 0, getWidth(), getHeight(), mask);
        canvas.drawOval(hole, clear);
        if (tip != null && !tip.isRecycled()) {
            // The tip is centred over the hole but held at the left edge. y is held at 0, so a tip
            // placed above a hole near the top is pushed down over the hole.
            float x = Math.max(0, hole.centerX() - tip.getWidth() / 2f);
            float y = weiZhi == 0 ? hole.top - tip.getHeight() : hole.bottom;
            canvas.drawBitmap(tip, x, Math.max(0, y), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event is consumed, so nothing beneath reacts while the guide is up. Only
        // where the finger lifts decides the outcome, not where it went down.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            locateHole();
            if (hole.contains(event.getX(), event.getY())) {
                if (highlightListener != null) highlightListener.onClick();
            } else {
                // The guide is hidden before the dismiss listener is told.
                setVisibility(GONE);
                if (dismissListener != null) dismissListener.onDismiss();
            }
        }
        return true;
    }
}
