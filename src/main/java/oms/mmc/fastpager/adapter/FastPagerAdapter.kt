/*
 * Feeds FastPagerItem fragments to a ViewPager2. It uses each item's index as the item id when the
 * first item carries one, and the base adapter's position-based ids otherwise.
 */
package oms.mmc.fastpager.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import oms.mmc.fastpager.FastPagerItem

open class FastPagerAdapter(fragmentActivity: FragmentActivity, private val items: List<FastPagerItem>) : FragmentStateAdapter(fragmentActivity) {
    // 第一项指定了ID(不为-1)时使用自定义ID
    private val useCustomIds = items.firstOrNull()?.index != -1L

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = if (useCustomIds) items[position].index else super.getItemId(position)

    override fun containsItem(itemId: Long): Boolean =
        if (useCustomIds) {
            items.any { it.index == itemId }
        } else {
            super.containsItem(itemId)
        }

    /**
     * Every item that is shown must hold a fragment, because a null one throws here.
     */
    override fun createFragment(position: Int): Fragment = items[position].fragment!!
}
