/*
 * Wraps a no-argument function that forwards each call to the fragment's onAdViewClose.
 */
package com.velviria.fengshui.pass.ui.fragment

/**
 * MainCompassIndexFragment.initAdView 的回调
 */
class AdViewCloseCallback(private val fragment: MainCompassIndexFragment) :
    Function0<kotlin.Unit> {
    override fun invoke() {
        fragment.onAdViewClose()
    }
}
