/*
 * Turns a paid order into feng shui record data and stores it as local orders.
 * buildFengShuiRecords wraps a PayOrderModel in a one-element list of FengShuiRecordModel, and
 * buildOrderJson produces the matching JSON body. syncOrders maps each record to an OrderWrapper
 * on a background thread, saves the batch through OrderDao and then broadcasts an action so
 * listeners know the save has finished. No state is kept between calls.
 */
package com.velviria.huangli.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talvavan.pay.model.PayOrderModel;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.huangli.impl.MarkerInterface;
import com.velviria.talvavan.login.core.LoginManager;
import com.velviria.talvavan.plugin.talvavan_database.data.dao.OrderDao;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步订单
 */
public class FengShuiOrderSync {

    private final static String APP_ID_FENGSHUI = "fengshui";

    public static FengShuiOrderSync createInstance() {
        return new FengShuiOrderSync();
    }

    /**
     * Only the order id and the service come from the inputs. The user id is the logged-in user's
     * id, or "0" when nobody is logged in, and deg and the extend digest are fixed at "-1".
     */
    public static List<FengShuiRecordModel> buildFengShuiRecords(PayOrderModel payOrderModel, final String service) {
        List<FengShuiRecordModel> recordList = new ArrayList<>();
        FengShuiRecordModel recordModel = new FengShuiRecordModel();
        recordModel.setService(service);
        recordModel.setNote("");
        recordModel.setOrderSn(payOrderModel.getOrderId());
        FengShuiRecordModel.ExtendInfoModel extendInfoModel = new FengShuiRecordModel.ExtendInfoModel();
        extendInfoModel.setFw("");
        extendInfoModel.setDeg("-1");
        recordModel.setExtendInfo(extendInfoModel);
        recordModel.setExtendDigest("-1");
        recordModel.setServiceDigest("");
        recordModel.setUserId(LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserId() : "0");
        recordList.add(recordModel);
        return recordList;
    }

    /**
     * Gives
     * {"records":[{"extend_info":{"deg":-1,"fw":service},"note":"","order_sn":orderSn,"service":service}]}.
     * String.valueOf turns a null service or orderSn into the text "null".
     */
    public static JSONObject buildOrderJson(
            final String service,
            final String orderSn) throws JSONException {
        JSONObject extendInfo = new JSONObject();
        extendInfo.put("deg", -1);
        extendInfo.put("fw", String.valueOf(service));
        JSONObject record = new JSONObject();
        record.put("extend_info", extendInfo);
        record.put("note", "");
        record.put("order_sn", String.valueOf(orderSn));
        record.put("service", String.valueOf(service));
        JSONArray records = new JSONArray();
        records.put(record);
        JSONObject order = new JSONObject();
        order.put("records", records);
        return order;
    }

    public void syncOrders(final Activity context, JSONObject orderJsonObject,
                           final List<FengShuiRecordModel> records, final MarkerInterface callback) {
        try {
            // The mapping, save and broadcast run on the shared AsyncTask thread pool, so this
            // method returns before the orders are stored.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    List<OrderWrapper> listOrders = new ArrayList<>();
                    for (final FengShuiRecordModel model : records) {
                        OrderWrapper wrapper = new OrderWrapper();
                        // The order id comes from the extend digest. A record from
                        // buildFengShuiRecords is therefore saved with order id "-1", an empty
                        // title and content, extend info "-1" and extra "".
                        wrapper.setOrderId(model.getExtendDigest());
                        wrapper.setTitle(model.getNote());
                        wrapper.setContent(model.getServiceDigest());
                        wrapper.setService(model.getService());

                        FengShuiRecordModel.ExtendInfoModel extendInfoModel = model.getExtendInfo();
                        // These defaults are used when extendInfo is null, and an empty deg also
                        // keeps "0".
                        wrapper.setExtendInfo("0");
                        wrapper.setExtra("");
                        if (extendInfoModel != null) {
                            if (!TextUtils.isEmpty(extendInfoModel.getDeg())) {
                                wrapper.setExtendInfo(extendInfoModel.getDeg());
                            }
                            wrapper.setExtra(extendInfoModel.getFw());
                        }

                        wrapper.setContactId(model.getUserId());
                        wrapper.setAppId(APP_ID_FENGSHUI);
                        listOrders.add(wrapper);
                    }
                    // Saved as one batch before the broadcast below, so a receiver that reads
                    // OrderDao sees the new rows.
                    OrderDao.getInstance(context).saveOrders(listOrders);

                    Intent intent = new Intent();
                    intent.setAction("com.velviria.fengshui.pass.receiver.syncorder");
                    context.sendBroadcast(intent);
                }
            });
        } catch (Exception e) {
            if (e.getLocalizedMessage() == null) {
                return;
            }
            String error = "reason:" + e.getLocalizedMessage();
        }
    }
}
