/*
 * Callback type with a single onPayDone notification.
 */
package oms.mmc.fu.core.module.order;

import oms.mmc.callback.BaseCallback;

public interface LingFuPayDoneListener extends BaseCallback {
    void onPayDone();
}
