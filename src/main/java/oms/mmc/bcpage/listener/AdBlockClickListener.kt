package oms.mmc.bcpage.listener

import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * Told of a tap on a block: its title (position -1, no content) or one of its entries.
 */
interface AdBlockClickListener {
    fun onClick(block: AdBlockModel, position: Int, content: AdContentModel?)
}
