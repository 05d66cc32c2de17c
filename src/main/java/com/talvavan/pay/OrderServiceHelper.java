package com.talvavan.pay;

import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.fengshui.lib_base.core.CoreConfig;

import java.util.List;

/**
 * Binds the services a paid order bought to the person record it was bought for, on the records
 * server (the record's services list then names the order).
 */
public class OrderServiceHelper {
    public static void bindServices(Context context, List<ServiceModel> services, String orderId, String recordId,
                                    String module) {
        OkGo.<String>post(CoreConfig.baseUrl + "/pay/records/services").tag(context).params("record_id", recordId)
                .params("order_id", orderId).params("module", module).params("services", new Gson().toJson(services))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    }
                });
    }
}
