package com.velviria.fengshui.lib_base.impl;

/**
 * The end of a house-record sync.
 */
public interface SyncCallback {
    void onSuccess();

    void onFailed();
}
