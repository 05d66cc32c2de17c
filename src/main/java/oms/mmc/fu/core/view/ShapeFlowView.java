/*
 * Runs a frame loop on the view's message queue. start resets every sprite and clears the started
 * flag, and startFlow posts the first frame. Each step updates the active sprites by one tick,
 * invalidates, and posts itself again until no sprite is active. onDraw places each active
 * sprite's bitmap by its scale, rotation and position while the loop runs.
 */
package oms.mmc.fu.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves and draws a set of sprites about 60 times a second. A listener hears when a run starts and
 * when every sprite has finished.
 */
public class ShapeFlowView extends View {
    /**
     * 16 ms is about 62.5 frames a second. Each update gets 0.016 s whatever the real delay was.
     */
    private static final long FRAME_MS = 16;
    private final List<ShapeEntity> shapes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private Animator.AnimatorListener flowListener;
    private boolean running;
    private boolean started;
    /**
     * One shared Runnable lets removeCallbacks cancel a pending frame before another is posted, so
     * restarting does not stack two frame chains.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public ShapeFlowView(Context context) {
        this(context, null);
    }

    public ShapeFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeEntity(List<ShapeEntity> list) {
        // The view's own list holds the same sprites, so later adds or removes on the caller's
        // list do not reach it.
        shapes.clear();
        shapes.addAll(list);
    }

    public boolean hasShapes() {
        return !shapes.isEmpty();
    }

    public void setFlowListener(Animator.AnimatorListener listener) {
        flowListener = listener;
    }

    /** Starts a run from the sprites' first positions. */
    public void start() {
        for (ShapeEntity s : shapes) {
            s.reset();
        }
        // Clearing started makes the next step report onAnimationStart again for the new run.
        started = false;
        startFlow();
    }

    public void startFlow() {
        removeCallbacks(frame);
        running = true;
        post(frame);
    }

    public void startFlowDelayed(long delay) {
        removeCallbacks(frame);
        running = true;
        postDelayed(frame, delay);
    }

    public void stopFlow() {
        running = false;
        removeCallbacks(frame);
    }

    /**
     * After release, hasShapes is false, and a new run needs new sprites and a new listener.
     */
    public void release() {
        stopFlow();
        shapes.clear();
        flowListener = null;
    }

    private void step() {
        // A frame that still runs after stopFlow or release stops here without posting another.
        if (!running) return;
        if (!started && flowListener != null) {
            started = true;
            flowListener.onAnimationStart(null);
        }
        boolean active = false;
        for (ShapeEntity s : shapes) {
            if (s.isActive()) {
                s.update(FRAME_MS / 1000f);
                active = true;
            }
        }
        invalidate();
        if (!active) {
            running = false;
            Animator.AnimatorListener l = flowListener;
            // The listener is dropped before onAnimationEnd, so each run reports its end once. A
            // later run is heard only if setFlowListener is called again, which may happen inside
            // this callback.
            flowListener = null;
            if (l != null) l.onAnimationEnd(null);
            return;
        }
        postDelayed(frame, FRAME_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn once the loop stops, so the invalidate from the final step leaves the
        // view empty.
        if (!running) return;
        for (ShapeEntity s : shapes) {
            Bitmap b = s.getBitmap();
            if (b == null || !s.isActive()) continue;
            matrix.reset();
            // Scale and rotation act about the bitmap's top-left corner, and the translate then
            // moves that corner to the sprite's position.
            matrix.postScale(s.getScale()[0], s.getScale()[1]);
            matrix.postRotate(s.getRotation());
            matrix.postTranslate(s.getPosition()[0], s.getPosition()[1]);
            paint.setAlpha(s.getAlpha());
            canvas.drawBitmap(b, matrix, paint);
        }
    }
}
