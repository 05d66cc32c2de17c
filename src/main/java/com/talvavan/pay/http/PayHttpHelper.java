package com.talvavan.pay.http;

import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talvavan.pay.ResultCallback;
import com.talvavan.pay.model.UploadOrderModel;
import com.velviria.fengshui.lib_base.core.CoreConfig;

import org.json.JSONObject;

import oms.mmc.util.DeviceUtil;
import oms.mmc.util.PrefUtils;

/**
 * The order server's calls: the app installation's id, uploading orders bought elsewhere, and the
 * headers that name the app to the algorithm server.
 */
public class PayHttpHelper {
    /** Where the installation id is kept once the server gave it. */
    public static final String INSTALL_ID_KEY = "talvavan_pay_installed_id";

    public static HttpHeaders buildHeaders(String appKey, String method, String path) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("ak", appKey);
        headers.put("x-request", method + " " + path);
        return headers;
    }

    /** The upload; the server answers {"jobs": "1"} when it took the orders. */
    public static PostRequest<String> uploadOrders(Context context, String tag, java.util.List<UploadOrderModel> orders) {
        return OkGo.<String>post(CoreConfig.baseUrl + "/pay/orders/import").tag(tag)
                .params("orders", new Gson().toJson(orders));
    }

    /** Asks the server for this installation's id and keeps it; the callback gets it, or null. */
    public static void requestInstallId(final Context context, String tag, final ResultCallback<String> callback) {
        OkGo.<String>post(CoreConfig.baseUrl + "/pay/install").tag(tag)
                .params("device_id", DeviceUtil.getDeviceId(context)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String id = null;
                try {
                    id = new JSONObject(response.body()).getJSONObject("data").getString("id");
                    PrefUtils.putValue(context, INSTALL_ID_KEY, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(id);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                callback.onResult(null);
            }
        });
    }
}
