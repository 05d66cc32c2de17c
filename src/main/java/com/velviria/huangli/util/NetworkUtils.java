/*
 * Wraps the library's network check so callers need only pass a context.
 */
package com.velviria.huangli.util;

import android.content.Context;

import oms.mmc.util.NetworkUtil;

/**
 * 是否有可用网络（不提示）
 */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context, false);
    }
}
