// Stand-in for SmartRefreshLayout (not served here): the pull-to-refresh layout a list load is told about.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh indicator once a load is done. */
    void finishRefresh();
}
