// Stand-in for the maker's widget SDK: asks the user to rate the app; any answer sets the flag read by PrefUtils.getFlag.
package oms.mmc.widget;

import android.app.AlertDialog;
import android.content.Context;

import oms.mmc.util.PrefUtils;

public class PromptDialog {
    private final AlertDialog dialog;

    public PromptDialog(final Context context, int theme) {
        dialog = new AlertDialog.Builder(context)
                .setMessage("喜欢这个应用吗？去评个分吧")
                .setPositiveButton("好的", (d, w) -> PrefUtils.setFlag(context, true))
                .setNegativeButton("以后再说", (d, w) -> PrefUtils.setFlag(context, true))
                .create();
    }

    public void show() {
        dialog.show();
    }
}
