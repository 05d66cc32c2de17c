/*
 * Holds one shared manager whose ad switch defers to an installed controller; until setController
 * runs, ads count as enabled.
 */
package com.velviria.fengshui.lib_base.gm

class GmAdManager {

    companion object {
        private val instance: GmAdManager by lazy { GmAdManager() }
        fun getInstanceLazy(): GmAdManager = instance
    }

    private var controller: GmAdController? = null

    fun setController(controller: GmAdController) {
        this.controller = controller
    }

    fun isAdEnabled(): Boolean = controller?.isEnabled() ?: true
}
