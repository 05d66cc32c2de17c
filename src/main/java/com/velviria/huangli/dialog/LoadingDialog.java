/*
 * A progress dialog that cannot be cancelled with back or an outside tap, so code must dismiss it.
 */
package com.velviria.huangli.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
