/*
 * Adapts a Kotlin function to PagesListener, passing each loaded item list to it unchanged.
 */
package oms.mmc.fastpager.base

import oms.mmc.fastpager.FastPagerItem
import oms.mmc.fastpager.listener.PagesListener

internal class ItemSetCallback(private val function: (List<FastPagerItem>) -> Unit) : PagesListener {
    override fun onPagesLoaded(items: MutableList<FastPagerItem>) {
        function(items)
    }
}
