/*
 * Error callback for preloading that accepts an Exception and ignores it.
 */
package com.velviria.fengshui.lib_base.utils

/**
 * 预加载失败回调（空实现）
 */
internal object PreDownLoadErrorCallback : Function1<Exception, Unit> {
    override fun invoke(p1: Exception) {
    }
}
