/*
 * Reports payment results: plain success, success tied to a facing and position, or failure.
 */
package com.velviria.fengshui.lib_base.impl;

public interface PayCallback {
    void onPaySuccess(String orderSn, String serverId);
    void onPaySuccessAtPosition(String orderSn, String serverId, String fangwei, int position);
    void onPayFailed();
}
