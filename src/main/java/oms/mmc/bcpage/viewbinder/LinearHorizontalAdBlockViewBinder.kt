/*
 * Arranges an ad block's contents in one horizontally scrolling row. It pairs the
 * "linear_horizontal_type" decoration, built from item.bottom and item.blockHorizontalMargin, with
 * a left-to-right LinearLayoutManager.
 */
package oms.mmc.bcpage.viewbinder

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.state.PageState
import oms.mmc.fast.base.util.DisplayUtil
import oms.mmc.fast.multitype.MultiTypeItemDecoration
import oms.mmc.repository.dto.model.AdBlockModel

/**
 * 模块：上  标题作为item  下 内容item横向展示
 */
class LinearHorizontalAdBlockViewBinder(activity: Activity, config: PageState) :
    BaseAdBlockViewBinder(activity, config) {

    /**
     * Content cells get WRAP_CONTENT width here, because in a horizontal row a MATCH_PARENT cell
     * would fill the whole visible width.
     */
    override fun getContentStyle(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        // Unlike the grid binders, this uses the six-argument decoration form with three leading
        // zeros, and the spacing comes from the horizontal margin rather than the vertical one.
        return MultiTypeItemDecoration(
            0,
            0,
            0,
            DisplayUtil.dp2px(item.bottom),
            "linear_horizontal_type",
            DisplayUtil.dp2px(item.blockHorizontalMargin)
        )
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
    }
}
