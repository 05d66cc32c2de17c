/*
 * Draws a dial bitmap that can rotate, pan and pinch-zoom, with an optional pointer bitmap centred
 * on it. A red crosshair and a triangle marker follow the zoom but not the rotation. The
 * constructor decodes the bitmaps, and nothing is drawn until initLayout supplies the target area;
 * resetDial then derives the dial size and scale factors and clears the pan. A
 * ScaleGestureDetector and a GestureDetector split touch: scroll pans through moveDial, pinch
 * calls applyScale, and a double tap resets the dial and reports that full screen has ended.
 */
package com.velviria.fengshui.pass.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.utils.DensityUtils;

public class CompassView extends View {
    /**
     * 对表盘的滚动和缩放进行监听
     */
    public interface FullScreenListener{
        void onFullScreenChanged(boolean fullScreen);
        void onDragStarted();
        void onScaleStarted();
    }
    /**
     * Receives full-screen changes from scaling and double tap, plus at most one drag-started or
     * scale-started report per touch sequence.
     */
    private FullScreenListener fullScreenListener;
    // 罗盘数据
    private float rotation = 0;
    // 控制罗盘的画笔，设置抗锯齿
    private final Paint bitmapPaint = new Paint();
    // 画线的画笔
    private final Paint linePaint = new Paint();

    private Bitmap dishBitmap;

    private float dishScale; // 控制表盘缩放系数

    private float bubbleScale; // 控制指针系数

    private Bitmap bubbleBitmap;
    private Bitmap pointerBitmap;
    private Bitmap highlightBitmap;
    private final Bitmap triangleBitmap;

    private final Matrix dishMatrix;
    private final Matrix pointerMatrix;

    private final GestureDetector gestureDetector;

    private final ScaleGestureDetector scaleDetector;

    /**
     * Pan of the dial in pixels, added to the scaled centre in onDraw; resetDial sets it back to
     * 0.
     */
    private float offsetX;
    private float offsetY;

    /**
     * centerX is half the view width and centerY is half the target height plus the top inset;
     * both are set in initLayout.
     */
    private float centerX,centerY;

    private int viewWidth;
    private int viewHeight;

    private float scale = 1.0f;

    private boolean showBubble = true;

    /**
     * Side of the square dial at scale 1: the smaller of the target width and height.
     */
    private int dialSize;
    private int bubbleWidth, bubbleHeight;

    private float topOffset;

    private int targetWidth,targetHeight;

    /**
     * viewHeight minus the bottom margin; moveDial stops downward pans once the scaled centre plus
     * this value reaches the view height.
     */
    private float dragLimit;
    
    /**
     * Cached bitmap sizes let the scale conversions still work after releaseBitmaps has nulled the
     * bitmaps.
     */
    private int dishBitmapWidth, pointerBitmapHeight;

    /**
     * Set on ACTION_DOWN and cleared by the first drag or scale report, so only the first of those
     * per touch sequence is reported.
     */
    private boolean touchStarted = false;


    private boolean initialized = false;

    private boolean touchEnabled = true;
    private boolean moveEnabled = true;
    private boolean scaleEnabled = true;

    public CompassView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        bitmapPaint.setAntiAlias(true);
        linePaint.setAntiAlias(true);

        TypedArray styledAttributes = context.obtainStyledAttributes(
                attrs, R.styleable.CompassViewStyle, R.attr.compassViewStyle, 0);
        // 获取各图片资源
        int compassResId = styledAttributes.getResourceId(
                R.styleable.CompassViewStyle_compass, 0);
        int bubbleResId = styledAttributes.getResourceId(
                R.styleable.CompassViewStyle_bubble, 0);
        int pointerResId = styledAttributes.getResourceId(
                R.styleable.CompassViewStyle_pointer, 0);
        // The pointer is shown only when the dial is the fslp_fangxiang_dish drawable.
        if (compassResId != R.drawable.fslp_fangxiang_dish) {
            showBubble = false;
        }
        styledAttributes.recycle();
        // 取出各图片资源的 Bitmap，便于处理
        dishBitmap = BitmapFactory.decodeResource(getResources(), compassResId);
        bubbleBitmap = BitmapFactory.decodeResource(getResources(), bubbleResId);
        pointerBitmap = BitmapFactory.decodeResource(getResources(), pointerResId);
        highlightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fslp_fangxiang_bubble2);
        triangleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fslp_fangxiang_triangle);

        // 设置十字交叉线的画笔
        linePaint.setStrokeWidth(
                DensityUtils.dpToPx(getContext(), 1.0f));
        linePaint.setColor(Color.RED);
        dishMatrix = new Matrix();
        pointerMatrix = new Matrix();

        dishBitmapWidth = dishBitmap.getWidth();
        pointerBitmapHeight = pointerBitmap.getHeight();

        // 滑动手势采集
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent arg0) {
                        resetDial();
                        if (fullScreenListener != null) {
                            fullScreenListener.onFullScreenChanged(false);
                        }
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        if (!moveEnabled) {
                            return true;
                        }
                        // Scroll distances are previous minus current position, so negating them
                        // makes the dial follow the finger.
                        moveDial(-distanceX, -distanceY);
                        return true;
                    }
                });

        // 缩放手势采集
        scaleDetector = new ScaleGestureDetector(this.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        return onScaleGesture(detector);
                    }
                });
    }

    // 将缩放系数换算为表盘图片的缩放比例
    private float scaleToDish(float scale) {
        // Example: dialSize 600 and a 1200-pixel-wide dish give 0.5 at scale 1 and 0.65 at scale
        // 1.3; with neither bitmap nor cached width, the scale passes through unchanged.
        if (dishBitmap == null) {
            if (dishBitmapWidth == 0) {
                return scale;
            }else {
                return scale * dialSize / dishBitmapWidth;
            }
        } else {
            return scale * dialSize / dishBitmap.getWidth();
        }
    }

    /**
     * Same conversion for the pointer, fitting its height to bubbleHeight, which is a third of
     * dialSize.
     */
    private float scaleToPointer(float scale) {
        if (pointerBitmap == null) {
            if (pointerBitmapHeight == 0) {
                return scale;
            }else {
                return scale * bubbleHeight / pointerBitmapHeight;
            }
        } else {
            return scale * bubbleHeight / pointerBitmap.getHeight();
        }
    }

    // 对缩放手势的处理
    private boolean onScaleGesture(ScaleGestureDetector detector) {
        if (dishBitmap == null) {
            return true;
        }

        if (!scaleEnabled) {
            return true;
        }

        float factor = detector.getScaleFactor();
        // A factor of exactly 1 means no change, so the scale and offsets are left alone.
        if (factor == 1) {
            return true;
        }
        return applyScale(factor);
    }

    // 对滑动手势的处理
    private void moveDial(float x, float y) {

        if (dishBitmap == null) {
            return;
        }

        final float oldOffsetX = offsetX;
        final float oldOffsetY = offsetY;
        // Slack of a quarter of the scaled dial: the centre may travel this far plus 10 pixels
        // past the left or right edge before moves in that direction stop.
        final float enableOffset = scale * dialSize/4f;

        if ((x < 0 && oldOffsetX + centerX * scale + enableOffset + 10f <= 0)) {
            x = 0;
        }
        if ((x > 0 && oldOffsetX + centerX * scale - enableOffset - 10f >= viewWidth)) {
            x = 0;
        }
        // Upward moves stop once the scaled centre reaches the top edge; downward moves stop once
        // the centre plus dragLimit reaches the view height.
        if ((y < 0 && (oldOffsetY + centerY * scale) <= 0)) {
            y = 0;
        }
        if ((y > 0 && (oldOffsetY + centerY * scale) + dragLimit >= viewHeight)) {
            y = 0;
        }

        // Each axis is blocked only in the direction that would push further out, so moving back
        // toward the view is always allowed.
        if (x == 0 && y == 0) {
            return;
        }

        if (touchStarted) {
            if (fullScreenListener != null) {
                touchStarted = false;
                fullScreenListener.onDragStarted();
            }
        }

        // Finger distance is multiplied by the current zoom before it is added to the pan.
        offsetX += x * scale;
        offsetY += y * scale;

        postInvalidate();
    }

    /**
     * 缩放结果限制在1.0f到1.7f之间
     */
    public boolean applyScale(float nscale) {
        // Example: at scale 1.5, a factor of 1.3 gives 1.95, which is clamped to 1.7; a product
        // exactly equal to 1 or 1.7 returns early without updating or notifying.
        float scale = this.scale * nscale;
        if (scale == 1 || scale == 1.7f) {
            return true;
        }
        if (scale < 1) {
            scale = 1;
        }
        if (scale > 1.7f) {
            scale = 1.7f;
        }
        /*
         * 当表盘放大到给定数值时，通知进入全屏状态
         */
        if (fullScreenListener != null) {
            // Full screen is reported on every scale step, true from 1.2 upward, so listeners get
            // repeated values.
            fullScreenListener.onFullScreenChanged(scale >= 1.2f);
        }
        if (touchStarted) {
            if (fullScreenListener != null) {
                touchStarted = false;
                fullScreenListener.onScaleStarted();
            }
        }

        /**
         * 归一化
         */
        dishScale = scaleToDish(scale);
        bubbleScale = scaleToPointer(scale);

        // Shifts the pan so growth spreads around the dial: with dialSize 600 and scale going from
        // 1 to 1.3, offsetX drops by 90 and offsetY by 0.3 times (300 plus topOffset).
        offsetX -= (scale - this.scale) * dialSize / 2f;
        offsetY -= (scale - this.scale) * (dialSize / 2f + topOffset);
        this.scale = scale;

        postInvalidate();
        return true;
    }

    /**
     * 回收图片资源
     */
    public void releaseBitmaps() {
        try {
            if (dishBitmap != null) dishBitmap.recycle();
            if (bubbleBitmap != null) bubbleBitmap.recycle();
            if (pointerBitmap != null) pointerBitmap.recycle();
            if (highlightBitmap != null) highlightBitmap.recycle();
            dishBitmap = null;
            bubbleBitmap = null;
            pointerBitmap = null;
            highlightBitmap = null;
        } catch (Exception e) {
            String s = "reason:" + e.getLocalizedMessage();
        }
    }

    public boolean isInitialized() {
        // This is true only after initLayout.
        return initialized;
    }

    public void resetDial() {
        scale = 1;
        // dialSize and bubbleHeight are set before the two factors because scaleToDish and
        // scaleToPointer read them.
        dialSize = Math.min(targetWidth, targetHeight);
        dishScale = scaleToDish(scale);
        bubbleHeight = dialSize / 3;
        bubbleScale = scaleToPointer(scale);
        // The pointer width follows its own aspect ratio, so pointerBitmap must still be present
        // here.
        bubbleWidth = (int) (bubbleScale * pointerBitmap.getWidth());
        offsetX = 0;
        offsetY = 0;
        postInvalidate();
    }

    /**
     * When b is null, the dish is decoded from resId; the cached width is refreshed before
     * resetDial rescales for the new dish.
     */
    public void setDishBitmap(Bitmap b, int resId, boolean showPointers) {
        showBubble = showPointers;
        if (b == null) {
            b = BitmapFactory.decodeResource(getResources(), resId);
        }
        dishBitmap = b;
        dishBitmapWidth = dishBitmap.getWidth();
        resetDial();
    }

    public void initLayout(int width, int height, int top, int bottomMargin) {
        initialized = true;
        targetWidth = width;
        targetHeight = height;
        // getWidth and getHeight are read here, so this must run after the view is laid out or
        // both stay 0.
        viewWidth = getWidth();
        viewHeight = getHeight();
        centerX = viewWidth / 2f;
        centerY = targetHeight / 2f + top; // 罗盘中心位置
        topOffset = top;
        dragLimit = viewHeight - bottomMargin;
        resetDial();
    }

    public void setDialRotation(float degree) {
        // The dial turns opposite to the given degree: 90 draws it rotated by -90.
        rotation = -degree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!initialized) {
            return;
        }

        dishMatrix.reset();
        pointerMatrix.reset();

        final float scaledCenterX = centerX * scale;
        final float scaledCenterY = centerY * scale;

        final float scaledSize = dialSize * scale;
        final float halfDialSize = scaledSize / 2;

        final float scaledW = bubbleWidth * scale;
        final float scaledH = bubbleHeight * scale;

        // The zoom is applied around the dial centre before save, so it survives the later restore
        // and also scales the crosshair and triangle.
        canvas.scale(scale, scale, offsetX + scaledCenterX, offsetY + scaledCenterY);
        canvas.save();
        // Only the dial and pointer sit inside this save, so they alone take the rotation.
        canvas.rotate(rotation, offsetX + scaledCenterX, offsetY + scaledCenterY);

        // Moves the origin to the top-left of the dial square so the dish matrix scales from
        // there.
        canvas.translate(offsetX + (scaledCenterX - halfDialSize), offsetY + (scaledCenterY - halfDialSize));
        dishMatrix.postScale(dishScale, dishScale, 0, 0);
        canvas.drawBitmap(dishBitmap, dishMatrix, bitmapPaint);

        if (showBubble) {
            pointerMatrix.postScale(bubbleScale, bubbleScale, 0, 0);
            canvas.save();
            // Centres the pointer inside the dial square using its scaled width and height.
            canvas.translate((scaledSize - scaledW) / 2, (scaledSize - scaledH) / 2);
            canvas.drawBitmap(pointerBitmap, pointerMatrix, bitmapPaint);
            canvas.restore();
        }
        canvas.restore();

        // After the restore, the same translation is repeated without rotation for the fixed
        // overlays.
        canvas.translate(offsetX + (scaledCenterX - halfDialSize), offsetY + (scaledCenterY - halfDialSize));
        canvas.drawLine(halfDialSize, 0, halfDialSize, scaledSize, linePaint); // 画竖线（中心）
        canvas.drawLine(0, halfDialSize, scaledSize, halfDialSize, linePaint);

        // The triangle is centred horizontally over the dial, 10 pixels above its top edge.
        canvas.drawBitmap(triangleBitmap, (halfDialSize - triangleBitmap.getWidth()/2f), -10 - triangleBitmap.getHeight(), bitmapPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled, default View handling applies and neither detector sees events.
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStarted = true;
        }
        // The non-short-circuit | makes both detectors see every event, even when the scale
        // detector already handled it.
        return scaleDetector.onTouchEvent(event) | gestureDetector.onTouchEvent(event);
    }

    /**
     * Applies the negated value as rotation, like setDialRotation.
     */
    public void updateRotation(float value, double[] mugua) {
        rotation = -value;
        invalidate();
    }

    public void setCanScale(boolean canScale) {
        this.scaleEnabled = canScale;
    }

    public void setImageResource(int resourceId) {
        // Switching the dish also switches the pointer, which is shown only for
        // fslp_fangxiang_dish.
        showBubble = resourceId == R.drawable.fslp_fangxiang_dish;
        dishBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        resetDial();
    }

    public void setIsNeedHandleMoveEvent(boolean moveEnabled) {
        this.moveEnabled = moveEnabled;
    }

    public void setIsNeedHandleTouchEvent(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setOnFullScreenListener(FullScreenListener mFullScreenListener) {
        this.fullScreenListener = mFullScreenListener;
    }

}
