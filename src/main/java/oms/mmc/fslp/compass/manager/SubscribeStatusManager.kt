/*
 * Gives every getInstance caller one shared instance, created lazily under synchronized
 * initialization on first access.
 */
package oms.mmc.fslp.compass.manager

/**
 * desc:订阅状态刷新管理类
 */
class SubscribeStatusManager private constructor() {



    fun refresh() {

    }

    companion object {

        private val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SubscribeStatusManager() }

        fun getInstance(): SubscribeStatusManager = lazyInstance
    }
}
