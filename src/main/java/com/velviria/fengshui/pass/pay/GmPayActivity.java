/*
 * Payment callback that turns a PaymentParams order into PayIntentParams and starts a Google Play
 * flow through MMCPayController, forwarding activity results and destruction to that controller.
 */
package com.velviria.fengshui.pass.pay;

import android.content.Intent;
import android.os.Bundle;

import oms.mmc.fu.core.module.order.AbstractLingFuPayCallback;
import oms.mmc.fu.core.module.order.FuOrderData;
import oms.mmc.fu.core.module.order.PaymentParams;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.util.DebugConfig;

/**
 * 功能：通过 MMCPayController 以谷歌支付流程发起付款
 */
public class GmPayActivity extends AbstractLingFuPayCallback {

    /**
     * Read once when the class loads and shared by every payment.
     */
    private static final String[] payTypes = FuOrderData.getAllCodes();
    private MMCPayController payController = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        payController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // The controller exists only after restoreState runs, and onActivityResult, onDestroy and
        // submitPayment all use it, so restoreState must come first.
        payController = new MMCPayController(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        payController.onDestroy();
    }

    @Override
    protected String getProductId() {
        return "3002";
    }

    @Override
    public void submitPayment(String moduleName, String entryName, String type, MMCPayController.ServiceContent lockTag,
                              PaymentParams sorder) {
        String shopInfo = "pay--> shopName:" + sorder.shopName + " content:" + sorder.shopContent;
        float price = sorder.price;
        // Debug builds charge 0.01 regardless of the order price.
        if (DebugConfig.isDebug) {
            // 规定测试包支付价格
            price = 0.01f;
        }
        PayIntentParams pip = new PayIntentParams();
        pip.orderId = null;
        pip.productId = entryName;
        pip.supportManualService = true; // 支持人工服务
        pip.payTypes = payTypes;
        pip.autoSubscribe = false; // 是否支持自动订阅
        pip.price = price; // 价格
        pip.productName = sorder.shopName; // 商品描述
        pip.productContent = sorder.shopContent; // 商品内容
        pip.moduleName = type;
        pip.serviceContent = lockTag;
        pip.isGmPay = true;
        /*
         * 支付流程
         */
        MMCPayController.payFlow = MMCPayController.MMCPayFlow.GMPAY;

        // payFlow is a static field, so setting it to GMPAY affects every MMCPayController user;
        // it is set just before pay is called.
        payController.pay(getActivity(), pip);
    }

}
