package oms.mmc.app.baziyunshi.dialog;

import android.app.Dialog;
import android.content.Context;

import oms.mmc.app.baziyunshi.R;

/**
 * The first-visit tip of the tab screens: swipe or tap the tabs to change page.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context);
        setContentView(R.layout.eightcharacters_bazi_tip_dialog);
        findViewById(R.id.tip_dialog_ok).setOnClickListener(v -> dismiss());
    }
}
