/*
 * Same adapter as ItemSetCallback: it wraps a function as a PagesListener and forwards each loaded
 * list unchanged.
 */
package oms.mmc.fastpager.base

import oms.mmc.fastpager.FastPagerItem
import oms.mmc.fastpager.listener.PagesListener

internal class ItemSetCallbackAlt(private val function: (List<FastPagerItem>) -> Unit) : PagesListener {
    override fun onPagesLoaded(items: MutableList<FastPagerItem>) {
        function(items)
    }
}
