package com.velviria.fengshui.lib_base.core;

/**
 * Base of the API helpers: where their requests go.
 */
public class BaseApi {
    public static String getBaseUrl() {
        return CoreConfig.baseUrl;
    }

    public static String getApiAddress() {
        return CoreConfig.baseUrl;
    }
}
