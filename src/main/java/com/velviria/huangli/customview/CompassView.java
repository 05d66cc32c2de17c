/*
 * Draws a compass dial whose direction labels and god marker turn with the device heading, over a
 * fixed red heading line, plus a level bubble. Callers supply the azimuth and tilt through
 * updateOrientation, the gods' bearings through setDirectionAngles and the god to show through
 * setShowJiShen; each of these calls redraws the view. A tap in the ring near the shown god's
 * bearing reports that god's index to the listener.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velviria.huangli.R;

/**
 * 吉神罗盘：表盘随方向传感器转动（北朝正北），盘上标出所选吉神当天的方位，点该方位回调其序号
 */
public class CompassView extends View {

    public interface OnCompassViewClickListener {
        void onCompassItemClick(int pos);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] directionNames;
    private final String[] godNames;
    private OnCompassViewClickListener listener;
    /** Degrees clockwise from north of each god, in the order of godNames. */
    private int[] directionAngles;
    /**
     * -1 means that no god is marked.
     */
    private int shownGod = -1;
    private float azimuth;
    /**
     * Zeros place the bubble at the centre.
     */
    private double[] tilt = {0, 0};

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        directionNames = getResources().getStringArray(R.array.alc_luopan_fangxiang);
        godNames = getResources().getStringArray(R.array.alc_luopan_jishen);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCompassViewClickListener(OnCompassViewClickListener listener) {
        this.listener = listener;
    }

    public void setDirectionAngles(int[] angles) {
        directionAngles = angles;
        invalidate();
    }

    /** Marks the god at index on the dial. */
    public void setShowJiShen(int index) {
        shownGod = index;
        invalidate();
    }

    /** azimuth in degrees; sinPair the sines of roll and pitch, which move the level bubble. */
    public void updateOrientation(float azimuth, double[] sinPair) {
        this.azimuth = azimuth;
        tilt = sinPair;
        invalidate();
    }

    private float radius() {
        // For example, a 400×300 view gives 150 × 0.95 = 142.5.
        return Math.min(getWidth(), getHeight()) / 2f * 0.95f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#F3E3C3"));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 60);
        paint.setColor(Color.parseColor("#8B5A2B"));
        canvas.drawCircle(cx, cy, r, paint);
        canvas.drawCircle(cx, cy, r * 0.7f, paint);
        // the phone's heading: a red line from the centre to the top
        paint.setColor(Color.RED);
        canvas.drawLine(cx, cy, cx, cy - r, paint);

        canvas.save();
        // Turning by -azimuth keeps the labels on real directions: when the phone heads east (90),
        // the first label, north, appears at the left.
        canvas.rotate(-azimuth, cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(r / 9);
        for (int i = 0; i < directionNames.length; i++) {
            paint.setColor(i == 0 ? Color.RED : Color.parseColor("#5C3A1A"));
            canvas.drawText(directionNames[i], cx, cy - r * 0.78f, paint);
            // Each label is drawn at the top, then the canvas turns 360/n degrees. The n turns add
            // up to a full circle, so the marker's rotation below starts again from north.
            canvas.rotate(360f / directionNames.length, cx, cy);
        }
        if (directionAngles != null && shownGod >= 0 && shownGod < directionAngles.length) {
            canvas.rotate(directionAngles[shownGod], cx, cy);
            paint.setColor(Color.parseColor("#D4380D"));
            canvas.drawCircle(cx, cy - r * 0.5f, r / 7, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(r / 12);
            canvas.drawText(godNames[shownGod], cx, cy - r * 0.5f + r / 30, paint);
        }
        // Restores the unrotated canvas, so the bubble is placed along the screen axes.
        canvas.restore();

        paint.setColor(Color.parseColor("#3F8E3F"));
        // Sines lie between -1 and 1, so the bubble moves at most 0.3 r from the centre on each
        // axis.
        canvas.drawCircle(cx + (float) tilt[0] * r * 0.3f, cy + (float) tilt[1] * r * 0.3f, r / 20, paint);
    }

    /** A tap in the ring along the bearing of the marked god (within 22.5 degrees) reports it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the gesture coming, so the ACTION_UP event arrives.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        double distance = Math.hypot(dx, dy);
        if (listener == null || directionAngles == null || shownGod < 0 || distance < radius() * 0.25 || distance > radius()) {
            return true;
        }
        // atan2(dx, -dy) is the tap's angle clockwise from the top of the screen; adding azimuth
        // turns it into a bearing on the dial, measured from north.
        double bearing = Math.toDegrees(Math.atan2(dx, -dy)) + azimuth;
        // Java's % keeps the sign, so 540 is added before the second %. For example, a bearing of
        // 350 against a god at 10 gives (340 + 540) % 360 - 180 = -20.
        double off = ((bearing - directionAngles[shownGod]) % 360 + 540) % 360 - 180;
        if (Math.abs(off) <= 22.5) {
            listener.onCompassItemClick(shownGod);
        }
        return true;
    }
}
