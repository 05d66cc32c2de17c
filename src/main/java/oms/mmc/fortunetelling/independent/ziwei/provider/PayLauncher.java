/*
 * Declares a single method that starts a payment by id from an activity.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.app.Activity;

public interface PayLauncher {
    void launchPay(String payid, Activity activity);
}
