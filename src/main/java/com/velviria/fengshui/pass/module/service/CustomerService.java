/*
 * Builds a mailto intent to the service address from resources, with the app label as subject. It
 * starts the intent only when some app resolves it, so a device without a mail app does nothing
 * instead of throwing.
 */
package com.velviria.fengshui.pass.module.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.velviria.fengshui.R;

/**
 * Opens a mail to customer service.
 */
public class CustomerService {

    public static void open(Activity activity) {
        // With no activity, neither the strings nor the package manager can be reached, so this
        // does nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.fslp_service_mail)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_label));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
