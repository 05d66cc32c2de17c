/*
 * Draggable counterpart of the banner view. It keeps the entries, the image and inner layout that
 * DragSizeCallback resizes, and a dragIndex. nextBanner moves dragIndex forward after a close and
 * wraps it back to zero.
 */
package oms.mmc.bcview.drag

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import oms.mmc.bcview.config.DragConfig
import oms.mmc.repository.dto.model.BCData

open class BCDragView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    internal var activity: Activity? = null

    internal var layout: FrameLayout? = null

    internal var imageView: ImageView? = null

    internal var dataList: List<BCData>? = null

    private var dragIndex = 0

    internal open fun onDataLoaded(dataList: List<BCData>?) {

    }

    /**
     * Does nothing without an activity. A null or empty list hides the whole view.
     */
    internal fun nextBanner(config: DragConfig, isClosed: Boolean) {
        if (activity == null) {
            return
        }

        if (dataList == null || dataList!!.isEmpty()) {
            visibility = View.GONE
            return
        }

        if (isClosed) {
            dragIndex++
        }

        // For example, with 2 entries and dragIndex 1, a close makes it 2, which resets to 0.
        if (dragIndex >= dataList!!.size) {
            dragIndex = 0
        }

        val data = dataList?.getOrNull(dragIndex) ?: return
        config.listener!!
    }
}
