/*
 * Keeps a one-time flag through PrefUtils: isFirstShowFree reads true until markFirstShowFreeDone
 * writes false under the same key.
 */
package oms.mmc.fslp.compass

import com.velviria.fengshui.lib_base.utils.PrefUtils

class CompassConfig : PrefUtils() {

    companion object {
        private val instance = CompassConfig()

        fun getInstance(): CompassConfig = instance

    }

    fun isFirstShowFree(): Boolean {
        return getBoolean("FIRST_SHOW_FREE_COMPASS", true)
    }

    fun markFirstShowFreeDone() {
        putBoolean("FIRST_SHOW_FREE_COMPASS", false)
    }
}
