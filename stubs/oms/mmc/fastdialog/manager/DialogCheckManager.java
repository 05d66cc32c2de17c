// Stand-in for the fastdialog library (not served): shows a list of dialog checks one after another.
package oms.mmc.fastdialog.manager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import oms.mmc.fastdialog.check.BaseDialogCheck;

public abstract class DialogCheckManager {

    public static class CheckList extends ArrayList<BaseDialogCheck> {
    }

    protected abstract CheckList createCheckList(FragmentActivity activity);

    /** Shows the first check's dialog; each next one once the one before has finished. */
    public void showDialogs(FragmentActivity activity) {
        showFrom(activity, createCheckList(activity), 0);
    }

    private void showFrom(FragmentActivity activity, CheckList checks, int index) {
        for (int i = index; i < checks.size(); i++) {
            final int next = i + 1;
            BaseDialogCheck check = checks.get(i);
            check.setOnFinish(() -> showFrom(activity, checks, next));
            if (check.showDialog(activity)) {
                return;
            }
            check.setOnFinish(null);
        }
    }
}
