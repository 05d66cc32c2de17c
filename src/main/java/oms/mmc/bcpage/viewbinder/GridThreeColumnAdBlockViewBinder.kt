/*
 * Arranges an ad block's contents in a three-column grid. The "grid_vertical_type" decoration gets
 * a column count of 3, the same as the GridLayoutManager. It also gets item.bottom and
 * item.blockVerticalMargin, each passed through DisplayUtil.dp2px.
 */
package oms.mmc.bcpage.viewbinder

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.state.PageState
import oms.mmc.fast.base.util.DisplayUtil
import oms.mmc.fast.multitype.MultiTypeItemDecoration
import oms.mmc.repository.dto.model.AdBlockModel

/**
 * 模块：上  标题作为item  下 内容item3列展示
 */
class GridThreeColumnAdBlockViewBinder(activity: Activity, config: PageState) :
    BaseAdBlockViewBinder(activity, config) {

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        // Keep the 3 passed here in step with the span count in createLayoutManager, so both
        // describe the same grid.
        return MultiTypeItemDecoration(
            0,
            DisplayUtil.dp2px(item.bottom),
            "grid_vertical_type",
            3,
            DisplayUtil.dp2px(item.blockVerticalMargin)
        )
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(mActivity, 3)
    }
}
