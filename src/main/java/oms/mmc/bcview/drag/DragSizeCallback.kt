/*
 * Gives the drag view's image and its inner layout the same width and height, and skips whichever
 * one is null.
 */
package oms.mmc.bcview.drag

import android.widget.FrameLayout

/**
 * 这里控制两个layout 的 尺寸匹配
 */
internal class DragSizeCallback(private val view: BCDragView) : (Int, Int) -> FrameLayout? {
    override fun invoke(width: Int, height: Int): FrameLayout? {
        if (view.imageView != null) {
            view.imageView!!.layoutParams.width = width
            view.imageView!!.layoutParams.height = height
        }

        if (view.layout != null) {
            view.layout!!.layoutParams.width = width
            view.layout!!.layoutParams.height = height
        }
        // Returns the inner layout, or null when none has been set.
        return view.layout
    }
}
