/*
 * Shows a non-cancelable dialog that asks why the user cancelled and reports the answer through
 * CancelReasonTracker, tagged with the given source. Four option views act as a single-choice
 * group. One click listener serves every button. Cancel dismisses the dialog and records a plain
 * cancel. Confirm dismisses it and records the first checked option. Clicking an option unchecks
 * the others. The options are collected into a list after the listener is built, and the listener
 * reads that list only when a click happens.
 */
package oms.mmc.fu.core.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fu.core.R;
import oms.mmc.fu.core.lingfu.CancelReasonTracker;
import oms.mmc.util.ViewUtils;
import oms.mmc.widget.BaseDialog;

public class CancelCountDialog extends BaseDialog {
    public CancelCountDialog(final Context context,final int source) {
        super(context, R.style.FyCountDialog);
        setContentLayout(R.layout.fy_layout_fu_dialog_cancelcount);
        View view = getContentView();

        // This list is filled after the listener is created, so by the time any click arrives it
        // holds all four option views. Each entry is cast to Checkable, so the layout views must
        // implement it.
        final List<View> checkedBoxes = new ArrayList();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((view.getId() == R.id.fy_fu_dialog_count_cancel)) {
                    dismiss();
                    CancelReasonTracker.trackCancel(context,source);
                } else if (view.getId() == R.id.fy_fu_dialog_count_ok) {
                    dismiss();
                    for (View checkBox : checkedBoxes) {
                        // Because of the break, only the first checked view in list order is
                        // recorded. If nothing is checked, confirm records no reason.
                        if (((Checkable) checkBox).isChecked()) {//now check which checkbox has been checked
                            //record the selected reason
                            if (checkBox.getId() == R.id.fy_fu_dialog_count_price) {
                                CancelReasonTracker.trackPrice(context,source);
                            } else if (checkBox.getId() == R.id.fy_fu_dialog_count_soft) {
                                CancelReasonTracker.trackSoft(context,source);
                            } else if (checkBox.getId() == R.id.fy_fu_dialog_count_mistake) {
                                CancelReasonTracker.trackMistake(context,source);
                            } else if (checkBox.getId() == R.id.fy_fu_dialog_count_other) {
                                CancelReasonTracker.trackOther(context,source);
                            }
                            break;
                        }
                    }
                } else {
                    //keep only the clicked option checked
                    for (View checkBox : checkedBoxes) {
                        if (checkBox != view) {
                            ((Checkable) checkBox).setChecked(false);
                        }
                    }
                }
            }
        };

        ViewUtils.setClickListener(view, R.id.fy_fu_dialog_count_cancel, listener);
        ViewUtils.setClickListener(view, R.id.fy_fu_dialog_count_ok, listener);

        checkedBoxes.add(ViewUtils.findAndSetClickListener(view, R.id.fy_fu_dialog_count_price, listener));
        checkedBoxes.add(ViewUtils.findAndSetClickListener(view, R.id.fy_fu_dialog_count_soft, listener));
        checkedBoxes.add(ViewUtils.findAndSetClickListener(view, R.id.fy_fu_dialog_count_mistake, listener));
        checkedBoxes.add(ViewUtils.findAndSetClickListener(view, R.id.fy_fu_dialog_count_other, listener));
        // Neither the back key nor an outside touch can close it, so it ends only through the
        // cancel or confirm button.
        setCancelable(false);
    }
}
