/*
 * Supplies the almanac popup for the home page. With isOnlyHuangLi set and a non-null activity,
 * one popup is built in the constructor and every checkShow returns it. Otherwise each checkShow
 * builds a new popup for the activity it receives.
 */
package com.velviria.fengshui.pass.ui.dialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.velviria.fengshui.pass.ui.dialog.FslpHuangLiAlertDialog
import oms.mmc.fastdialog.check.BaseDialogCheck

/**
 * 主页的弹窗
 * 历书
 */
class FslpHuangLiAlertDialogCheck(activity: FragmentActivity?, isOnlyHuangLi: Boolean) :
    BaseDialogCheck(activity) {

    private var huangLiDialog: FslpHuangLiAlertDialog? = null

    init {
        if (isOnlyHuangLi && activity != null) {
            huangLiDialog = FslpHuangLiAlertDialog(activity)
        }
    }

    override fun checkShow(activity: FragmentActivity): BasePopupView? {
        return if (huangLiDialog != null) {
            huangLiDialog
        } else FslpHuangLiAlertDialog(
            activity
        )
    }
}
