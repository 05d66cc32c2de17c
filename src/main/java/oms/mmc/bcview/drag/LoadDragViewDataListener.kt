/*
 * Called when data finishes loading. It stores the model's list on the drag view, notifies
 * onDataLoaded, then picks the current banner without moving dragIndex.
 */
package oms.mmc.bcview.drag

import oms.mmc.bcview.config.DragConfig
import oms.mmc.repository.dto.model.BCModel

internal class LoadDragViewDataListener(private val view: BCDragView, private val config: DragConfig) : ((BCModel?) -> Unit) {
    override fun invoke(model: BCModel?) {
        val dataList = model?.data?.list
        view.dataList = dataList
        view.onDataLoaded(view.dataList)
        view.nextBanner(config, isClosed = false)
    }

}
