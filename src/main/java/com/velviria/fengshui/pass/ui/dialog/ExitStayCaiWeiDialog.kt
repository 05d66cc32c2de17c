/*
 * Shows a centered popup, which back press and outside taps cannot close, offering to open the
 * caiweiLuopan module or to exit, with an optional native ad. onCreate sends the three buttons to
 * this one click handler and fills the ad container. onClick always dismisses, and for the close
 * icon and the exit text it also reports true through exitClickCallback so the caller can go on
 * with its own exit.
 */
package com.velviria.fengshui.pass.ui.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.fengshui.R
import com.velviria.fengshui.lib_base.gm.GmAdManager
import com.velviria.fengshui.pass.manager.CompassAdHelper
import com.velviria.fengshui.pass.router.tracker.EventTracker

/**
 * @className: ExitStayCaiWeiDialog
 * @description: 退出新财位dialog
 */
class ExitStayCaiWeiDialog(context: FragmentActivity) : CenterPopupView(context),
    View.OnClickListener {

    var context: FragmentActivity = context

    //点击关闭并不去新财位的回调
    var exitClickCallback: ((Boolean) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.mobile_luopan_exit_stay_caiwei_dialog
    }

    /**
     * asCustom applies the builder options to this same instance before the base show(), so back
     * press and outside taps do not close it.
     */
    override fun show(): BasePopupView {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
        return super.show()
    }

    override fun onClick(view: View?) {
        when {
            view == findViewById<ImageView>(R.id.CaiWeiExitStayDialog_ivClose) -> {
                // 关闭新财位弹窗
                dismiss()
                // The callback runs after dismiss(); if no callback is set, nothing further
                // happens.
                exitClickCallback?.invoke(true)
            }
            // The go button opens the module and dismisses but never invokes exitClickCallback.
            view == findViewById<ImageView>(R.id.CaiWeiExitStayDialog_ivGoCaiWei) -> {
                // 去测财位
                EventTracker.getInstance().openModule(context, "caiweiLuopan", "")
                dismiss()
            }
            view == findViewById<TextView>(R.id.CaiWeiExitStayDialog_tvExit) -> {
                dismiss()
                exitClickCallback?.invoke(true)
            }
        }
    }

    override fun onCreate() {
        findViewById<ImageView>(R.id.CaiWeiExitStayDialog_ivClose).setOnClickListener(this)
        findViewById<ImageView>(R.id.CaiWeiExitStayDialog_ivGoCaiWei).setOnClickListener(this)
        findViewById<TextView>(R.id.CaiWeiExitStayDialog_tvExit).setOnClickListener(this)
        loadAdContainer()
    }

    /**
     * 加载广告
     */
    private fun loadAdContainer() {

        // When ads are off the container is hidden. When they are on it is shown even if
        // showNativeAd() returns null, and then it stays empty.
        if (GmAdManager.getInstanceLazy().isAdEnabled()) {
            findViewById<FrameLayout>(R.id.CaiWeiExitStayDialog_flAdContainer).visibility =
                View.VISIBLE

            val adView = CompassAdHelper.getInstance().showNativeAd()

            if (adView != null) {
                findViewById<FrameLayout>(R.id.CaiWeiExitStayDialog_flAdContainer).addView(adView)
            }

        } else {
            findViewById<FrameLayout>(R.id.CaiWeiExitStayDialog_flAdContainer).visibility = View.GONE
        }
    }
}
