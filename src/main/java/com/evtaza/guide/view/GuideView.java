package com.evtaza.guide.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evtaza.guide.bean.GuideItem;
import com.evtaza.guide.listener.GuideListener;

import java.util.List;

/**
 * The guide overlay: a mask over the screen with a window over each guide item's target, the
 * item's picture and text beside it. A tap moves to the next item; after the last the guide is
 * dismissed. With openMore every item shows at once and a tap dismisses.
 */
public class GuideView extends View {

    public static class Settings {
        /** CLICK_NEXT: a tap steps through the items; CLICK_CLOSE: a tap closes the guide. */
        public static final int CLICK_NEXT = 0;
        public static final int CLICK_CLOSE = 1;
        public static int clickMode = CLICK_NEXT;
    }

    private List<GuideItem> guideBeans;
    private GuideListener callBack;
    private boolean openMore;
    private boolean clickExact;
    private int maskColor;
    private int offsetX;
    private int offsetY;
    private int current;
    private Paint textPaint;
    private final Paint maskPaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setGuideViewClickCallBack(GuideListener callBack) {
        this.callBack = callBack;
    }

    public void setGuideBeans(List<GuideItem> guideBeans) {
        this.guideBeans = guideBeans;
        if (callBack != null) {
            callBack.onGuideListChanged(guideBeans);
        }
    }

    public void setOpenMore(boolean openMore) {
        this.openMore = openMore;
    }

    /** The overlay measures its targets on screen itself; the activity adds nothing to that. */
    public void setActivity(Activity activity) {
    }

    public void setGuideTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setGuideTextSize(int size) {
        textPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setClickExact(boolean clickExact) {
        this.clickExact = clickExact;
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /** A null paint keeps the one set by colour and size. */
    public void setTextPaint(Paint paint) {
        if (paint != null) {
            textPaint = paint;
        }
    }

    public void showGuide(View anchor) {
        current = 0;
        setVisibility(VISIBLE);
        invalidate();
    }

    /** The target of an item in this view's coordinates; empty when it has none. */
    private Rect targetOf(GuideItem item) {
        if (item.isRectSet() && item.getRect() != null) {
            return new Rect(item.getRect());
        }
        Rect rect = new Rect();
        View target = item.getView();
        if (target != null) {
            target.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + target.getWidth(), location[1] + target.getHeight());
            getLocationOnScreen(location);
            rect.offset(-location[0], -location[1]);
        }
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (guideBeans == null || current >= guideBeans.size()) {
            return;
        }
        maskPaint.setColor(maskColor);
        int from = openMore ? 0 : current;
        int to = openMore ? guideBeans.size() : current + 1;
        Rect rect = targetOf(guideBeans.get(from));
        // the mask around the (first) window
        canvas.drawRect(0, 0, getWidth(), rect.top, maskPaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, maskPaint);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, maskPaint);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), maskPaint);
        for (int i = from; i < to; i++) {
            GuideItem item = guideBeans.get(i);
            Rect target = targetOf(item);
            // the picture goes below its target when there is room, else above it
            Bitmap bitmap = item.getBitmap();
            float y = target.bottom + offsetY;
            if (bitmap != null) {
                if (y + bitmap.getHeight() > getHeight()) {
                    y = Math.max(0, target.top - offsetY - bitmap.getHeight());
                }
                canvas.drawBitmap(bitmap, Math.max(0, target.left + offsetX), y, bitmapPaint);
                y += bitmap.getHeight();
            }
            if (item.getText() != null) {
                canvas.drawText(item.getText(), Math.max(0, target.left + offsetX), y + textPaint.getTextSize(), textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        if (guideBeans == null || current >= guideBeans.size()) {
            return true;
        }
        GuideItem item = guideBeans.get(current);
        if (clickExact && !targetOf(item).contains((int) event.getX(), (int) event.getY())) {
            return true;
        }
        if (callBack != null) {
            callBack.onItemClick(item, current);
        }
        current++;
        if (openMore || Settings.clickMode == Settings.CLICK_CLOSE || current >= guideBeans.size()) {
            if (callBack != null) {
                callBack.onDismiss();
            }
        } else {
            invalidate();
        }
        return true;
    }
}
