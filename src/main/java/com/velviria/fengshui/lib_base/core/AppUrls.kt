package com.velviria.fengshui.lib_base.core

/**
 * URLs of the yearly feng-shui services.
 */
object AppUrls {
    val MLL_FENGSHUI: String = CoreConfig.baseUrl + "/fengshui/mll/zhen"
}
