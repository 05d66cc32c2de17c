/*
 * Called when data finishes loading. It stores the model's list on the banner view, notifies
 * onDataLoaded, then picks the current banner without moving the position.
 */
package oms.mmc.bcview.banner

import oms.mmc.bcview.config.BannerConfig
import oms.mmc.repository.dto.model.BCModel

internal class LoadBannerDataListener(private val view: BCBannerView, private val config: BannerConfig) : ((BCModel?) -> Unit) {
    override fun invoke(model: BCModel?) {
        val dataList = model?.data?.list
        view.dataList = dataList
        view.onDataLoaded(view.dataList)
        view.nextBanner(config, isClosed = false)
    }
}
