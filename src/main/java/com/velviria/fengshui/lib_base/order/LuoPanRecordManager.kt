/*
 * Declares a manager that only its companion can construct, which creates one instance lazily
 * under synchronization.
 */
package com.velviria.fengshui.lib_base.order

import kotlin.LazyThreadSafetyMode

/**
 * 罗盘记录管理器
 */
class LuoPanRecordManager private constructor() {
    
    companion object {
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LuoPanRecordManager() }
    }
}
