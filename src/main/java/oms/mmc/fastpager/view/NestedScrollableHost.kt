/*
 * Wraps a ViewPager2 child and, on each intercepted touch, tells the parent chain whether an
 * ancestor ViewPager2 may intercept. A press inside the child's vertical band blocks interception
 * from the start. Later moves past the touch slop release the block when the drag runs across the
 * ancestor's axis or when the child cannot scroll that way. onInterceptTouchEvent always returns
 * ConstraintLayout's own result.
 */
package oms.mmc.fastpager.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * 融合解决嵌套滑动问题
 */
open class NestedScrollableHost @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var touchSlop = 0

    // 获取第一个 ViewPager2 子视图
    private val child: View? get() = (0 until childCount).asSequence().map { getChildAt(it) }.firstOrNull { it is ViewPager2 }

    /**
     * Walks up the parent chain to the nearest ViewPager2; it is null when none exists, which
     * turns touch handling off.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    private var touchStartX = 0f
    private var touchStartY = 0f

    private fun canChildScroll(
        orientation: Int,
        delta: Float,
    ): Boolean {
        // Negated because content scrolls opposite to the finger: a delta of 30, a rightward drag,
        // checks canScrollHorizontally(-1), that is, whether the child can scroll left.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> child?.canScrollHorizontally(direction) ?: false
            1 -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    private fun handleInterceptTouch(ev: MotionEvent) {
        val parentPager = parentViewPager ?: return
        val orientation = parentPager.orientation

        // Early return if child can't scroll in same direction as parent
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) {
            return
        }

        if (ev.action == MotionEvent.ACTION_DOWN) {
            touchStartX = ev.x
            touchStartY = ev.y

            // 只处理落在子 ViewPager2 纵向范围内的按下
            val mChild = child ?: return
            // A press inside the band falls through to the final call and blocks the ancestor from
            // the start of the gesture.
            if (touchStartY <= mChild.top || touchStartY >= mChild.bottom) {
                return
            }
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            val dx = ev.x - touchStartX
            val dy = ev.y - touchStartY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

            // 判断是否 横向滑动还是纵向
            val scaledDx = dx.absoluteValue * if (isVpHorizontal) .5f else 1f
            val scaledDy = dy.absoluteValue * if (isVpHorizontal) 1f else .5f

            // Below the slop on both axes, the state set on the press is left as it is.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // Example with a horizontal ancestor: dx 40 and dy 30 weight to 20 and 30, so the
                // drag counts as vertical and the ancestor may intercept.
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // 方向不一致，允许父类拦截
                    parent.requestDisallowInterceptTouchEvent(false)
                    return
                } else {
                    // 方向一致
                    if (!canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        // 子View无法滑动，允许父类拦截
                        parent.requestDisallowInterceptTouchEvent(false)
                        return
                    }
                }
            } else {
                return
            }
        } else {
            // Other actions, such as up or cancel, leave the state unchanged.
            return
        }
        parent.requestDisallowInterceptTouchEvent(true)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouch(e)
        return super.onInterceptTouchEvent(e)
    }

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }
}
