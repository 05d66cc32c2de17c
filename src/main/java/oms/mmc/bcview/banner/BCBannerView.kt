/*
 * Image view that keeps a list of banner entries and a position into it. nextBanner moves to the
 * next entry after a close and wraps back to the first one. It hides the view when there is
 * nothing to show.
 */
package oms.mmc.bcview.banner

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import oms.mmc.bcview.config.BannerConfig
import oms.mmc.repository.dto.model.BCData

open class BCBannerView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    internal var activity: Activity? = null

    internal var dataList: List<BCData>? = null

    /**
     * Position in dataList. Only nextBanner changes it, and it goes back to 0 once it reaches the
     * list size.
     */
    private var index = 0

    internal open fun onDataLoaded(dataList: List<BCData>?) {

    }

    internal fun nextBanner(config: BannerConfig, isClosed: Boolean) {
        if (activity == null) {
            return
        }

        if (dataList == null || dataList!!.isEmpty()) {
            visibility = View.GONE
            return
        }


        if (isClosed) {
            index++
        }

        // For example, with 3 entries and index 2, a close makes it 3, which resets to 0.
        if (index >= dataList!!.size) {
            index = 0
        }

        val data = dataList?.getOrNull(index) ?: return
        config.listener!!
    }
}
