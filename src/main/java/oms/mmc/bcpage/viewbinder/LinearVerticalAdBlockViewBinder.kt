/*
 * Arranges an ad block's contents in a vertical list. It pairs a default-orientation
 * LinearLayoutManager with the "linear_vertical_type" decoration, which is built from item.bottom
 * and item.blockVerticalMargin.
 */
package oms.mmc.bcpage.viewbinder

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.state.PageState
import oms.mmc.fast.base.util.DisplayUtil
import oms.mmc.fast.multitype.MultiTypeItemDecoration
import oms.mmc.repository.dto.model.AdBlockModel

/**
 * 模块：上  标题作为item  下 内容item竖向展示
 */
class LinearVerticalAdBlockViewBinder(activity: Activity, config: PageState) :
    BaseAdBlockViewBinder(activity, config) {

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        // This uses the same six-argument decoration form as the horizontal binder, but with the
        // vertical type string and item.blockVerticalMargin.
        return MultiTypeItemDecoration(
            0,
            0,
            0,
            DisplayUtil.dp2px(item.bottom),
            "linear_vertical_type",
            DisplayUtil.dp2px(item.blockVerticalMargin)
        )
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mActivity)
    }
}
