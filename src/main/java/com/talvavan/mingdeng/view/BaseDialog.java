package com.talvavan.mingdeng.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * The lamp module's plain dialog: no title bar, the content view draws the whole dialog.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
