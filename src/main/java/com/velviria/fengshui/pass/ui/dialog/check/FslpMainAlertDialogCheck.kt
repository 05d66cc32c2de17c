/*
 * Builds a new home page popup on each checkShow call and hooks its dismiss listener, so closing
 * the popup calls finishCheck for the activity it was built with.
 */
package com.velviria.fengshui.pass.ui.dialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.velviria.fengshui.pass.ui.dialog.FslpMainAlertDialog
import oms.mmc.fastdialog.check.BaseDialogCheck

/**
 * 主页弹窗
 */
class FslpMainAlertDialogCheck(activity: FragmentActivity?) : BaseDialogCheck(activity) {


    override fun checkShow(activity: FragmentActivity): BasePopupView? {
        val fslpMainAlertDialog = FslpMainAlertDialog(activity)

        fslpMainAlertDialog.listener = object : FslpMainAlertDialog.DismissListener {
            override fun onDismiss() {
                finishCheck(activity)
            }

        }

        return fslpMainAlertDialog
    }

}
