/*
 * A NestedScrollView whose scrolling can be switched off at runtime. While it is disabled, both
 * interception and touch handling return false, so this view neither claims nor consumes the
 * gesture and the events go to its children or parents instead.
 */
package com.velviria.fengshui.lib_base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

class ControlNestedScrollView(context: Context, attributeSet: AttributeSet)  : NestedScrollView(context, attributeSet) {
    private var enableTouchEvent: Boolean = true   // 是否处理滑动事件

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!enableTouchEvent) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!enableTouchEvent) {
            return false
        }
        return super.onTouchEvent(ev)
    }

    /**
     * The flag is read on every event by both overrides, so the change applies from the next touch
     * event on.
     */
    fun setNeedHandleTouchEvent(needHandle: Boolean) {
        this.enableTouchEvent = needHandle
    }
}
