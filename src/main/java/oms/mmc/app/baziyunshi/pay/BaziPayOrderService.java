/*
 * Shows a message in a dialog whose OK button only dismisses it.
 */
package oms.mmc.app.baziyunshi.pay;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Messages of the master consultation page.
 */
public class BaziPayOrderService {

    public static void showMessage(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
