/*
 * Builds the compass list URL on the shared base URL, through one shared instance.
 */
package com.velviria.fengshui.lib_base.core;

/**
 * URLs of the compass services.
 */
public class ApiConfig {
    public static final ApiConfig instance = new ApiConfig();

    public String getCompassListUrl() {
        return CoreConfig.baseUrl + "/fengshui/compass/list";
    }
}
