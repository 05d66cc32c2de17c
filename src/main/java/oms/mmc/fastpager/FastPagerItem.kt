/*
 * Pairs one pager page's fragment with its tab label and an id, where -1 means no id was given.
 */
package oms.mmc.fastpager

import androidx.fragment.app.Fragment

data class FastPagerItem(
    val fragment: Fragment?,
    val tabName: String?,
    // 默认ID为position，所以当不在指定ID的时候使用默认的。
    val index: Long = -1L
) {
    override fun toString(): String = "FastPager(fragment=$fragment, tabName=$tabName, index=$index)"
}
