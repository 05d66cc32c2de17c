/*
 * Holds the configuration that every ad-block binder on a page shares, plus one static flag common
 * to all instances.
 */
package oms.mmc.bcpage.state

import oms.mmc.bcpage.listener.AdBlockClickListener

/**
 * BC 页面的配置，由各个 AdBlock 的 ViewBinder 共享
 */
class PageState {
    var enabled: Boolean = false
        private set
    var dataSource: AdBlockClickListener? = null
    var title: String? = null
        private set
    var tag: String = ""

    companion object {
        @JvmField
        var globalEnabled: Boolean = false
    }
}
