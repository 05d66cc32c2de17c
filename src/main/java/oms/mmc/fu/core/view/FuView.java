/*
 * Draws the image through ImageView. When a label is set, it then writes the name, time and
 * address near the bottom edge, each line centred and in dark red. setFontSize and setUserLabel
 * both invalidate, so the next draw uses the new values.
 */
package oms.mmc.fu.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import oms.mmc.fu.core.module.bean.UserLabel;

/**
 * A talisman image with the signer's name, birth time and address written along its foot.
 */
public class FuView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fontSize = 1f;
    private UserLabel userLabel;

    public FuView(Context context) {
        this(context, null);
    }

    public FuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x8b, 0x10, 0x10));
    }

    public void setFontSize(float size) {
        fontSize = size;
        invalidate();
    }

    public void setUserLabel(UserLabel label) {
        userLabel = label;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (userLabel == null) return;
        // Text size is 12 times fontSize times density. Example: fontSize 1 at density 2 gives
        // 24px. The first baseline is then 84px above the bottom, lines are 28.8px apart, and the
        // third baseline is 26.4px above the bottom.
        paint.setTextSize(12 * fontSize * getResources().getDisplayMetrics().density);
        float y = getHeight() - paint.getTextSize() * 3.5f;
        for (String line : new String[]{userLabel.name, userLabel.time, userLabel.addr}) {
            if (!TextUtils.isEmpty(line)) {
                canvas.drawText(line, (getWidth() - paint.measureText(line)) / 2f, y, paint);
            }
            // y advances even for an empty field, so each field keeps its own row.
            y += paint.getTextSize() * 1.2f;
        }
    }
}
