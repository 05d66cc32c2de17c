package com.talvavan.pay.http;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvavan.pay.ResultCallback;
import com.talvavan.pay.model.UploadOrderModel;
import com.velviria.fengshui.lib_base.core.CoreConfig;

import org.json.JSONObject;

import java.util.List;

/**
 * The pay server's settings, and the order calls of PayHttpHelper in the form the modules call.
 */
public class PayApi {

    /** The setting named key (e.g. "price": the price list), as the server sends it. */
    public static void fetchConfig(Context context, String key, StringCallback callback) {
        OkGo.<String>get(CoreConfig.baseUrl + "/pay/config").tag(context).params("key", key).execute(callback);
    }

    /** Gets and keeps the installation id before orders are uploaded. */
    public static void initPay(Context context, String tag, ResultCallback<String> callback) {
        PayHttpHelper.requestInstallId(context, tag, callback);
    }

    /** The callback gets the server's "jobs" answer ("1": taken), or null when the call failed. */
    public static void uploadOrders(Context context, String tag, List<UploadOrderModel> orders,
                                    final ResultCallback<String> callback) {
        PayHttpHelper.uploadOrders(context, tag, orders).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String jobs = null;
                try {
                    jobs = new JSONObject(response.body()).optString("jobs");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(jobs);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.onResult(null);
            }
        });
    }
}
