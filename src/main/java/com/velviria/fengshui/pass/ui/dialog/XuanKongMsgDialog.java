package com.velviria.fengshui.pass.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * The stars of a palace of the flying-star chart: the palace ("fanwei") as the title and the
 * stars' meanings ("xuanKongMsg") as the text.
 */
public class XuanKongMsgDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString("fanwei"))
                .setMessage(args.getString("xuanKongMsg"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
