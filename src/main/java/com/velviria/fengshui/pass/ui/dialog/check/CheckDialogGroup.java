/*
 * Builds the ordered list of startup dialog checks and offers a singleton to show that list or, on
 * its own, the exit-stay dialog.
 */
package com.velviria.fengshui.pass.ui.dialog.check;

import androidx.fragment.app.FragmentActivity;

import oms.mmc.fastdialog.manager.DialogCheckManager;

public final class CheckDialogGroup extends DialogCheckManager {
    public static final CheckDialogGroup INSTANCE = new CheckDialogGroup();

    @Override
    protected DialogCheckManager.CheckList createCheckList(FragmentActivity activity) {
        //主弹窗
        FslpMainAlertDialogCheck mainDialog = new FslpMainAlertDialogCheck(activity);
        //黄历弹窗
        FslpHuangLiAlertDialogCheck huangLiCheck = new FslpHuangLiAlertDialogCheck(activity, true);


        // The main check is added before the huangli check, so the list holds them in that order.
        DialogCheckManager.CheckList collection = new DialogCheckManager.CheckList();
        collection.add(mainDialog);
        collection.add(huangLiCheck);
        return collection;
    }

    /**
     * Shows the exit-stay check straight away, outside the check list built above.
     */
    public void showExitStayDialog(FragmentActivity activity) {

        //退出否，留下弹窗提示
        ExitStayDaDeDialogCheck check = new ExitStayDaDeDialogCheck(activity);
        check.showDialog(activity);

    }

    public void showCheckDialogs(FragmentActivity activity) {
        showDialogs(activity);
    }

}
