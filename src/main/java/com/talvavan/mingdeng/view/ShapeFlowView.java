/*
 * Animates particles: each frame measures the time since the last one, updates every particle
 * while flowing, then draws each visible particle's bitmap with its scale, rotation, position and
 * alpha. While flowing, each frame schedules the next one.
 */
package com.talvavan.mingdeng.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a set of particles and moves them on every frame while flowing.
 */
public class ShapeFlowView extends View {
    private List<Particle> particles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private boolean flowing;
    private long lastFrame;

    public ShapeFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the list without redrawing. The new particles appear on the next frame or
     * invalidate.
     */
    public void setShapeEntity(List<Particle> particles) {
        this.particles = particles;
    }

    public void startFlow() {
        flowing = true;
        // Resetting the clock here keeps the first delta from counting the time before the flow
        // started.
        lastFrame = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        // delta counts frames of 16 ms, the speed of a particle is given per frame
        float delta = (now - lastFrame) / 16f;
        lastFrame = now;
        for (Particle particle : particles) {
            if (flowing) {
                particle.update(delta);
            }
            if (!particle.isVisible()) {
                continue;
            }
            // Scales, then rotates about the origin, then moves to the position, so the rotation
            // turns the bitmap around its own corner.
            matrix.reset();
            matrix.postScale(particle.getScale()[0], particle.getScale()[1]);
            matrix.postRotate(particle.getRotation());
            matrix.postTranslate(particle.getPosition()[0], particle.getPosition()[1]);
            paint.setAlpha(particle.getAlpha());
            canvas.drawBitmap(particle.getBitmap(), matrix, paint);
        }
        if (flowing) {
            // Asks for the next frame, which makes onDraw run again for as long as flowing stays
            // true.
            postInvalidateOnAnimation();
        }
    }
}
