/*
 * Builds product bundles for payment and receives the payment result. onActivityResult passes the
 * activity result to PayPriceUtils, with this handler as the listener. On success, any held
 * service models are bound to the paid order under "bazi" before the PayCallback hears
 * onPayResult; on failure the callback gets onPayCancel. buildOrder stands apart from that flow.
 */
package com.velviria.huangli.util;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.talvavan.pay.OnPayResultListener;
import com.talvavan.pay.OrderServiceHelper;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.order.OrderPayHelper;
import com.velviria.fengshui.lib_base.utils.PayPriceUtils;
import com.velviria.huangli.impl.PayCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付回调处理类
 */
public class PayCallbackHandler implements OnPayResultListener {

    private PayCallback callback;

    public PayCallbackHandler(PayCallback payCallback) {
        callback = payCallback;
    }

    @Override
    public void onPaySuccess(PayOrderModel payOrderModel) {
        // Services are reported only when the list is non-null and non-empty; the callback is
        // notified either way.
        if (serviceModels != null && serviceModels.size() > 0) {
            // Uses the order id and record id of the paid order.
            reportService(serviceModels, payOrderModel.getOrderId(), payOrderModel.getRecordId());
            String message = "order：服务项成功  " + serviceModels.toString();
        }
        if (callback != null) {
            callback.onPayResult(payOrderModel);
        }

    }

    @Override
    public void onPayFailed(PayOrderModel payOrderModel) {
        if (callback != null) {
            callback.onPayCancel();
        }
    }

    private List<ServiceModel> serviceModels;

    /**
     * index is 1-based and picks a row of OrderPayHelper.PRODUCT_SKU_GROUPS. Each SKU in the row
     * becomes one product with a single string parameter. An index below 1, or past the row count,
     * throws ArrayIndexOutOfBoundsException.
     */
    public OrderPayHelper.ProductBundle buildOrder(int degree, int index) {
        index = index - 1;
        OrderPayHelper.ProductBundle order = new OrderPayHelper.ProductBundle();
        List<PayParams.Products> list = new ArrayList<>();
        for (int i = 0; i < OrderPayHelper.PRODUCT_SKU_GROUPS[index].length; i++) {
            PayParams.Products product = new PayParams.Products();
            product.setId(OrderPayHelper.PRODUCT_SKU_GROUPS[index][i]);
            JsonObject parameters = new JsonObject();
            String key;
            String value;
            // Row 15 (index argument 16) tags each product with its position as biaopan_id, so a
            // three-SKU row gives "0", "1", "2" and degree is ignored. By contrast, buildOrder(90,
            // 1) gives every product in row 0 the degree "90".
            if (index == 15) {
                key = "biaopan_id";
                value = String.valueOf(i);
            } else {
                key = "degree";
                value = String.valueOf(degree);
            }
            parameters.addProperty(key, value);
            product.setParameters(parameters);
            list.add(product);
        }
        order.setProducts(list);
        return order;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayPriceUtils.handlePayResult(requestCode, resultCode, data, this);
    }

    public void reportService(List<ServiceModel> serviceModelList, String orderId, String recordId) {
        // Binds the services to the order through the application context, with "bazi" as the
        // fixed type.
        OrderServiceHelper.bindServices(FslpBaseApplication.application, serviceModelList, orderId, recordId, "bazi");
    }

}
