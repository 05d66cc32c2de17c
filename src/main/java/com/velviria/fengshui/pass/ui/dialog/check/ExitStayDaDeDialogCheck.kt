/*
 * Decides which exit-interception popup, if any, to show, based on the online config value
 * exit_stay_dialog_config read as JSON with isShow and dialogType. A dade type builds an
 * ExitStayDialog whose click calls onExitStayLike or exitApp on MainActivity and then finishes the
 * check. A caiwei type needs a ready native ad; without one the app exits with no dialog. isShow
 * false or any other type returns null.
 */
package com.velviria.fengshui.pass.ui.dialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.velviria.fengshui.pass.manager.CompassAdHelper
import com.velviria.fengshui.pass.ui.MainActivity
import com.velviria.fengshui.pass.ui.dialog.ExitStayCaiWeiDialog
import com.velviria.fengshui.pass.ui.dialog.ExitStayDialog
import oms.mmc.config.OnlineConfig
import oms.mmc.fastdialog.check.BaseDialogCheck
import org.json.JSONObject

/**
 * 退出拦截弹窗
 */
class ExitStayDaDeDialogCheck(activity: FragmentActivity?) : BaseDialogCheck(activity) {
    private val daDeType = "dade"
    private val caiWeiType = "caiwei"

    override fun checkShow(activity: FragmentActivity): BasePopupView? {
        val confJson = OnlineConfig.getInstance().getValue(
            activity, "exit_stay_dialog_config",
            "{\"isShow\":true,\"dialogType\":\"caiwei\"}"
        )
        var show = true
        var dialogType = caiWeiType
        // Malformed JSON is swallowed here, leaving show true and the caiwei type, the same values
        // the default string gives.
        try {
            val jsonObject = JSONObject(confJson)
            show = jsonObject.optBoolean("isShow", true)
            dialogType = jsonObject.optString("dialogType", caiWeiType)
        } catch (e: Exception) {
        }
        if (!show) return null
        if (dialogType == daDeType) {
            val exitStayDialog = ExitStayDialog(activity)
            exitStayDialog.setOnExitStayViewClickListener(object : ExitStayDialog.OnExitStayViewClickListener {
                override fun onClick(isLiKe: Boolean) {
                    if (isLiKe) {
                        getMainActivity(activity)?.onExitStayLike()
                    } else {
                        getMainActivity(activity)?.exitApp()
                    }
                    // finishCheck runs after either choice, once the MainActivity action has been
                    // called.
                    finishCheck(activity)
                }
            })
            return exitStayDialog
        } else if (dialogType == caiWeiType) {
            // With no native ad ready, the caiwei popup is not built: exitWithoutDialog is called
            // and null is returned, so no popup is shown.
            if (!CompassAdHelper.getInstance().isNativeAdReady) {
                //广告未初始化
                getMainActivity(activity)?.exitWithoutDialog()
                return null
            }
            val exitStayDialog = ExitStayCaiWeiDialog(activity)
            // Only a true argument exits the app; false does nothing here.
            exitStayDialog.exitClickCallback = {
                if (it) {
                    getMainActivity(activity)?.exitApp()
                }
            }
            return exitStayDialog
        }
        return null
    }

    /**
     * Returns null for any activity that is not MainActivity, so the ?. calls above do nothing in
     * that case.
     */
    private fun getMainActivity(activity: FragmentActivity?): MainActivity? {
        return if (activity is MainActivity) {
            activity
        } else {
            null
        }
    }
}
