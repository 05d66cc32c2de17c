// Stand-in for the maker's widget SDK (not served here): one dot per page of a ViewFlow, the shown page marked.
package oms.mmc.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {
    private Drawable on;
    private Drawable off;
    private int count;
    private int current;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointDrawables(Drawable on, Drawable off) {
        this.on = on;
        this.off = off;
        invalidate();
    }

    void setCount(int count, int current) {
        this.count = count;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getHeight();
        int left = (getWidth() - count * size * 2) / 2;
        for (int i = 0; i < count; i++) {
            Drawable dot = i == current ? on : off;
            if (dot != null) {
                dot.setBounds(left + i * size * 2, 0, left + i * size * 2 + size, size);
                dot.draw(canvas);
            }
        }
    }
}
