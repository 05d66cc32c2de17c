package com.velviria.fengshui.lib_base.core;

/**
 * Fixed addresses shared by the API helpers.
 */
public interface CoreConstants {
    /** The membership purchase page. */
    String VIP_URL = CoreConfig.baseUrl + "/web/vip";
}
