/*
 * Callback through which a single message string is handed to a listener.
 */
package com.velviria.fengshui.pass.callback;

public interface MessageCallback {
    void onMessage(String message);
}
