/*
 * Click callback that holds a banner view, its config and the one entry that was shown.
 */
package oms.mmc.bcview.banner

import android.view.View
import oms.mmc.bcview.config.BannerConfig
import oms.mmc.repository.dto.model.BCData

internal class NextBannerClickListener(private val view: BCBannerView, private val config: BannerConfig, private val data: BCData) : ((View) -> Unit) {
    override fun invoke(it: View) {
        config.listener!!
    }

}
