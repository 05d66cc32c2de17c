/*
 * Success callback for preloading that accepts an InputStream and does nothing with it.
 */
package com.velviria.fengshui.lib_base.utils

import java.io.InputStream

/**
 * 预加载成功回调（空实现）
 */
internal object PreDownLoadStreamCallback : Function1<InputStream, Unit> {
    override fun invoke(p1: InputStream) {
    }
}
