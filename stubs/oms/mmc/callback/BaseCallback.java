// Stand-in for the maker's callback SDK (not served here): told whether a sync with the server succeeded.
package oms.mmc.callback;

public interface BaseCallback {
    void onSyncResult(boolean success);
}
