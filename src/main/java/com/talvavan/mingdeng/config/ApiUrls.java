package com.talvavan.mingdeng.config;

import com.velviria.fengshui.lib_base.core.CoreConfig;

/**
 * Fields are public and non-final, so any code can reassign these at runtime. Both read the app's
 * one server setting.
 */
public class ApiUrls {
    public static String LAMP_BASE_URL = CoreConfig.baseUrl + "/lamp";
    
    public static String TREASURE_API_URL = CoreConfig.baseUrl + "/pray/api/v4/treasure/god";
}
