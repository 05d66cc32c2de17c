// Stand-in for the fastdialog library (not served): one check of a start-up dialog chain.
package oms.mmc.fastdialog.check;

import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.core.BasePopupView;

public abstract class BaseDialogCheck {
    private Runnable onFinish;

    public BaseDialogCheck(FragmentActivity activity) {
    }

    /** The dialog to show now, or null to show none and go on. */
    public abstract BasePopupView checkShow(FragmentActivity activity);

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    /** Shows this check's dialog; returns whether one was shown. */
    public boolean showDialog(FragmentActivity activity) {
        BasePopupView popup = checkShow(activity);
        if (popup == null) {
            return false;
        }
        popup.show();
        return true;
    }

    /** This check is done: the next one of its chain may show. */
    public void finishCheck(FragmentActivity activity) {
        Runnable next = onFinish;
        onFinish = null;
        if (next != null) {
            next.run();
        }
    }
}
