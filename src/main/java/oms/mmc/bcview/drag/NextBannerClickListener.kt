/*
 * Click callback that holds a drag view, its config and the one entry that was shown.
 */
package oms.mmc.bcview.drag

import android.view.View
import oms.mmc.bcview.config.DragConfig
import oms.mmc.repository.dto.model.BCData

internal class NextBannerClickListener(private val view: BCDragView, private val config: DragConfig, private val data: BCData): ((View) -> Unit) {
    override fun invoke(it: View) {
        config.listener!!
    }
}
