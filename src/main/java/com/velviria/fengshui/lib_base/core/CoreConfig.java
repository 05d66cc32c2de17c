package com.velviria.fengshui.lib_base.core;

import localserver.LocalServer;

/**
 * The base URL of the app's servers (read from the one server setting) and the key that signs
 * the requests.
 */
public class CoreConfig {
    public static final String baseUrl = LocalServer.baseUrl();
    public static final String appKey = "fengshui";
}
