/*
 * Lays out children like a RelativeLayout and lets one child, found by the id can_drag_content, be
 * dragged within the padding. On release, ViewDragHelper settles that child against the left or
 * right edge according to the prohibit attribute, keeping its vertical position. computeScroll
 * drives that animation frame by frame. Touches also feed a click test, press and release under
 * one second and within 40 pixels, which reports to a DragClickListener.
 */
package com.velviria.fengshui.pass.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.customview.widget.ViewDragHelper;

import com.velviria.fengshui.R;

public class CanDragLayout extends RelativeLayout {
    private View dragContent;
    /**
     * Last settle target chosen in onViewReleased; getAutoPoint returns this same object, so later
     * releases change what callers hold.
     */
    private Point autoPoint = new Point();
    // 禁用的方向
    private int prohibitDirection = 0;
    private ViewDragHelper dragHelper;

    private float downX;
    private float downY;
    private long lastTouchTime;
    /**
     * Largest finger travel in pixels between press and release for the gesture still to count as
     * a click.
     */
    private int clickSlop = 40;

    private DragClickListener clickListener;
    public interface DragClickListener {
        void onClick();
    }

    public CanDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanDragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs,
                R.styleable.CanDragLayout, defStyle, 0);
        // prohibit: 0 snaps to the nearer side, 1 always to the left, -1 always to the right; any
        // other value reuses the x left in autoPoint.
        prohibitDirection = typedArray.getInt(R.styleable.CanDragLayout_prohibit, 0);
        typedArray.recycle();
        initDragHelper();
    }

    /**
     * 计算2点距离
     */
    public static float distance(PointF start,PointF end){
        // Euclidean distance: (0,0) to (30,40) is 50, beyond the 40-pixel click slop.
        return (float) Math.sqrt((Math.abs(Math.pow(start.y - end.y, 2)) + Math.abs(Math.pow(start.x - end.x, 2))));
    }

    /**
     * 根据坐标判断点是否在view中
     */
    public static boolean isTouchInView(View view, MotionEvent event) {
        // Compares raw screen coordinates with the view's on-screen rectangle, edges included, so
        // it does not depend on which parent the event is relative to.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        if (event.getRawX() < left) {
            return false;
        } else if (event.getRawX() > left + view.getWidth()) {
            return false;
        } else if (event.getRawY() < top) {
            return false;
        } else if (event.getRawY() > top + view.getHeight()) {
            return false;
        }
        return true;
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.f, new ViewDragHelper.Callback() {
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Example: width 1000, padding 20 on each side and a 200-wide child clamp left to
                // 20..780, keeping the child inside the padding.
                int paddingLeft = getPaddingLeft();
                int paddingRight = getWidth() - getPaddingRight() - dragContent.getWidth();
                int newLeft = Math.min(Math.max(left, paddingLeft), paddingRight);
                return newLeft;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int paddingTop = getPaddingTop();
                int paddingBottom = getHeight() - getPaddingBottom() - dragContent.getHeight();
                int newTop = Math.min(Math.max(top, paddingTop), paddingBottom);
                return newTop;
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                if (child == dragContent) {
                    return true;
                }
                return false;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);

            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (releasedChild == dragContent){
                    if (prohibitDirection == 0){
                        // Example: width 1000, child left 300 and width 200 put its centre at 400,
                        // which is at most 500, so it snaps left.
                        if (releasedChild.getLeft() + releasedChild.getWidth()/2 <= getWidth()/2){
                            autoPoint.x = getPaddingLeft();
                        }else {
                            autoPoint.x = getWidth()-getPaddingRight() - releasedChild.getWidth();
                        }
                    } else if(prohibitDirection == 1){
                        autoPoint.x = getPaddingLeft();
                    } else if (prohibitDirection == -1){
                        autoPoint.x = getWidth()-getPaddingRight() - releasedChild.getWidth();
                    }
                    autoPoint.y = releasedChild.getTop();
                    // settleCapturedViewAt only starts the animation; invalidate leads to
                    // computeScroll, which keeps it running.
                    dragHelper.settleCapturedViewAt(autoPoint.x,autoPoint.y);
                    invalidate();
                }
            }
        });
    }


    @Override
    public void computeScroll() {
        // continueSettling moves the child one step and returns true while settling continues, so
        // invalidating again schedules the next frame.
        if (dragHelper.continueSettling(true)){
            invalidate();
        }
    }

    public Point getAutoPoint() {
        return autoPoint;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout needs a child with this id, because every clamp, release and hit test reads
        // dragContent.
        dragContent = findViewById(R.id.can_drag_content);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The helper may intercept only a press inside the drag content; a press elsewhere
                // falls through to the default case.
                if (isTouchInView(dragContent,ev)) {
                    return dragHelper.shouldInterceptTouchEvent(ev);
                }
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                long cur = System.currentTimeMillis();

                float moveX = event.getX();
                float moveY = event.getY();

                long dtime = cur - lastTouchTime;
                float dxy = distance(new PointF(downX,downY),new PointF(moveX,moveY));

                // Example: press and release 600 ms and 30 pixels apart count as a click; 1200 ms
                // or 50 pixels do not.
                if (dtime < 1000 && dxy <= clickSlop){
                    if (clickListener != null){
                        clickListener.onClick();
                    }
                }
                break;
        }

        // Every event reaches the drag helper after the click test, so a short drag within the
        // slop both moves the child and fires onClick.
        dragHelper.processTouchEvent(event);
        // Claiming touches inside the drag content keeps the rest of the gesture, including the
        // ACTION_UP the click test needs, coming to this layout.
        if (isTouchInView(dragContent,event)){
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnDragLayoutClickListener(DragClickListener listener){
        this.clickListener = listener;
    }
}
