package com.talvavan.pay.http;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.velviria.fengshui.lib_base.core.CoreConfig;

/**
 * The pay server's settings.
 */
public class PayApi {

    /** The setting named key (e.g. "price": the price list), as the server sends it. */
    public static void fetchConfig(Context context, String key, StringCallback callback) {
        OkGo.<String>get(CoreConfig.baseUrl + "/pay/config").tag(context).params("key", key).execute(callback);
    }
}
