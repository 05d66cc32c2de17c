/*
 * Frame layout that the user can drag within the parent's padded area. When attach is on, it
 * slides to the nearer left or right edge after release. onMeasure records the parent's size and
 * padding on each measure pass, and onTouchEvent uses them to limit the position. A
 * GestureDetector turns a touch that never moved into a clickListener call. Both flags come from
 * XML attributes and default to true.
 */
package oms.mmc.bcview.drag

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import oms.mmc.bcview.R
import kotlin.math.min
import kotlin.math.sqrt

open class MoveFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Whether releasing the view snaps it to a side edge.
     */
    var attach = false
    /**
     * When false, touches do not move the view and only tap detection runs.
     */
    var drag = false

    init {
        readAttributes(context, attrs)
    }

    private var parentWidth = 0
    private var parentHeight = 0
    /**
     * These hold the parent's padding, not this view's own, and take priority over View's padding
     * properties inside this class.
     */
    private var paddingLeft = 0
    private var paddingRight = 0
    private var paddingTop = 0
    private var paddingBottom = 0
    /**
     * Inset from the side edges. It stays 0 unless the interpolator overshoots.
     */
    private var edgeOffset = 0f
    private var interpolator: Interpolator? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val parent = this.parent
        if (parent is ViewGroup) {
            val viewGroup = parent
            viewGroup.getLocationOnScreen(screenLocation)

            parentHeight = viewGroup.measuredHeight
            parentWidth = viewGroup.measuredWidth
            paddingLeft = viewGroup.paddingLeft
            paddingRight = viewGroup.paddingRight
            paddingTop = viewGroup.paddingTop
            paddingBottom = viewGroup.paddingBottom

            // Leaves room for the overshoot. For example, a 1080 px wide parent gives 1080 / 2 *
            // 0.08 = 43.2 px.
            if (interpolator is OvershootInterpolator || interpolator is AnticipateOvershootInterpolator) {
                edgeOffset = parentWidth / 2f * 0.08f
            }
        }
    }

    private fun readAttributes(context: Context, attributeSet: AttributeSet?) {
        // Reads IsAttach and IsDrag, using true for both when they are absent. The array is
        // recycled after reading, as TypedArray requires.
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.MoveFrameLayout)

        attach = array.getBoolean(R.styleable.MoveFrameLayout_IsAttach, true)
        drag = array.getBoolean(R.styleable.MoveFrameLayout_IsDrag, true)

        array.recycle()
    }

    private val screenLocation = IntArray(2)

    init {
        // Runs after the null initializer above, so the interpolator starts as decelerate, and
        // edgeOffset therefore stays 0.
        interpolator = DecelerateInterpolator()
    }

    /**
     * 禁止 向上穿透到外面，用于处理滑动 冲突问题
     * true 不穿透、false 穿透
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (drag) {
            // Stops the parent from intercepting the rest of the gesture while this view is being
            // dragged.
            parent.requestDisallowInterceptTouchEvent(true)

            val x = event.x
            val y = event.y

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    moved = false
                    downX = x
                    downY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    // Event coordinates are local to this view, and the view moves with the
                    // finger. So x - downX is the movement since the previous event, and adding it
                    // to the current position keeps the view under the finger.
                    val dx = x - downX
                    val dy = y - downY
                    if (!moved) {
                        val distance = sqrt((dx * dx + dy * dy).toDouble())
                        // The gesture counts as a drag once it passes 2 px and stays a drag until
                        // the next down. For example, dx 1 and dy 1.5 give about 1.8, which is not
                        // yet moved.
                        moved = distance >= 2
                    }

                    var left = this.x
                    var top = this.y
                    left += dx
                    top += dy
                    // Don't allow dragging offscreen
                    val leftBounds = (paddingLeft + edgeOffset)
                    // Keeps the whole view inside the parent. For example, parent 1080, width 200,
                    // no padding and no offset give 880.
                    val rightBounds = (parentWidth - width - paddingRight - edgeOffset)
                    val topBounds = (paddingTop).toFloat()
                    val bottomBounds = (parentHeight - height).toFloat() - paddingBottom


                    // Limits the new position to the bounds on each axis.
                    left = if (left < leftBounds) leftBounds else min(left, rightBounds)
                    top = if (top < topBounds) topBounds else min(top, bottomBounds)

                    this.x = left
                    this.y = top
                }
                MotionEvent.ACTION_UP -> if (attach) {
                    // Animate to the left/right side of the screen depending on
                    // which side we're closest to
                    val middle = parentWidth / 2f
                    // Compares the finger's screen x with half the parent's width. The target x
                    // values match the limits used while dragging.
                    if (event.rawX <= middle) {
                        animate().setInterpolator(interpolator).setDuration(400).x((paddingLeft + edgeOffset).toFloat()).start()
                    } else {
                        animate().setInterpolator(interpolator).setDuration(400).x((parentWidth - width - paddingRight - edgeOffset).toFloat()).start()
                    }
                }
            }
        }

        // A drag consumes the event without giving it to the detector, so the release after a drag
        // never counts as a tap. Because onDown returns true, a touch-down is always consumed and
        // the later events of the gesture still arrive here.
        if (moved || gestureDetector.onTouchEvent(event)) //gestureDetector.onTouchEvent(event)), 该句在touch时会触发onSingleTapUp..
        {
            return true
        }
        return false
    }

    private var downX = 0f
    private var downY = 0f
    private var moved = false

    var clickListener: View.OnClickListener? = null

    private val gestureDetector = GestureDetector(
            context, object : GestureDetector.SimpleOnGestureListener() {

        // Without overriding onDown, other callbacks will never
        // be called.

        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        // Reached only for touches whose moves stayed under 2 px.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            clickListener?.onClick(this@MoveFrameLayout)
            return true
        }
    })
}
