/*
 * Builds house records from locally stored orders and sends them to the server through
 * FengShuiApi, steered by two NameUtils flags: one marks the houses as synced, the other marks the
 * old records as uploaded. syncHouseDegrees is the entry point. It stops early once houses are
 * synced, sends mall orders when records were uploaded, and otherwise refreshes the local order
 * store before uploading the server's records. The refresh runs through resetAndSync and
 * loadAndSyncOrders, which expand each order into one record per service and submit them as a JSON
 * object under "records".
 */
package com.velviria.fengshui.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.R;
import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.core.FengShuiApi;
import com.velviria.fengshui.lib_base.core.ResultCallback;
import com.velviria.fengshui.lib_base.impl.SyncCallback;
import com.velviria.fengshui.lib_base.order.FengShuiOrderRecords;
import com.velviria.fengshui.lib_base.order.OrderSyncManager;
import com.velviria.talvavan.plugin.talvavan_database.data.dao.OrderDao;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.pay.callback.DataCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class FengShuiOrderSync {
    // Expands the purchased item combination of a paid order into one record per service
    private static void buildRecords(OrderMap order, List<FengShuiRecordModel> list, String orderSN) {
        // Item codes 1 to 4 each select one pair of direction indices (code k gives 2k-2 and
        // 2k-1), 5 to 10 select two pairs, 11 to 14 three pairs and 15 all eight. For example,
        // code 9 yields records for indices 2, 3, 6 and 7 in that order. Any other code adds
        // nothing, including the default 0 when the key is missing.
        switch (order.getInt("OrderMap_key_order_item", 0)) {
            case 1:
                addPairRecords(order, list, orderSN, 0, 1);
                return;
            case 2:
                addPairRecords(order, list, orderSN, 2, 3);
                return;
            case 3:
                addPairRecords(order, list, orderSN, 4, 5);
                return;
            case 4:
                addPairRecords(order, list, orderSN, 6, 7);
                return;
            case 5:
                addQuadRecords(order, list, orderSN, 0, 1, 2, 3);
                return;
            case 6:
                addQuadRecords(order, list, orderSN, 0, 1, 4, 5);
                return;
            case 7:
                addQuadRecords(order, list, orderSN, 0, 1, 6, 7);
                return;
            case 8:
                addQuadRecords(order, list, orderSN, 2, 3, 4, 5);
                return;
            case 9:
                addQuadRecords(order, list, orderSN, 2, 3, 6, 7);
                return;
            case 10:
                addQuadRecords(order, list, orderSN, 4, 5, 6, 7);
                return;
            case 11:
                addSixRecords(order, list, orderSN, 0, 1, 2, 3, 4, 5);
                return;
            case 12:
                addSixRecords(order, list, orderSN, 0, 1, 2, 3, 6, 7);
                return;
            case 13:
                addSixRecords(order, list, orderSN, 0, 1, 4, 5, 6, 7);
                return;
            case 14:
                addSixRecords(order, list, orderSN, 2, 3, 4, 5, 6, 7);
                return;
            case 15:
                addOrderItems(order, list, orderSN);
                return;
            default:
                return;
        }
    }

    /**
     * Used for the full combination: adds one record per direction index 0 to 7, in index order.
     */
    private static void addOrderItems(OrderMap order, List<FengShuiRecordModel> list, String orderSN) {
        for (int i = 0; i < 8; i++) {
            addRecord(order, list, FengShuiOrderRecords.directionName(i), orderSN);
        }
    }

    /**
     * Adds two records, index1 then index2. The four- and six-index helpers below follow the same
     * pattern, with pass i taking the i-th index argument.
     */
    private static void addPairRecords(OrderMap order, List<FengShuiRecordModel> list, String orderSN, int index1, int index2) {
        for (int i = 0; i < 2; i++) {
            String service = FengShuiOrderRecords.directionName(index1);
            if (i == 1) {
                service = FengShuiOrderRecords.directionName(index2);
            }
            addRecord(order, list, service, orderSN);
        }
    }

    /**
     * With (0, 1, 4, 5) this adds four records for those directions, in that order.
     */
    private static void addQuadRecords(OrderMap order, List<FengShuiRecordModel> list, String orderSN, int index1, int index2, int index3, int index4) {
        for (int i = 0; i < 4; i++) {
            String service = FengShuiOrderRecords.directionName(index1);
            if (i == 1) {
                service = FengShuiOrderRecords.directionName(index2);
            } else if (i == 2) {
                service = FengShuiOrderRecords.directionName(index3);
            } else if (i == 3) {
                service = FengShuiOrderRecords.directionName(index4);
            }
            addRecord(order, list, service, orderSN);
        }
    }

    /**
     * Nothing filters repeats, so a duplicate index among the six would give a duplicate record.
     */
    private static void addSixRecords(OrderMap order, List<FengShuiRecordModel> list, String orderSN, int index1, int index2, int index3, int index4, int index5, int index6) {
        for (int i = 0; i < 6; i++) {
            String service = FengShuiOrderRecords.directionName(index1);
            if (i == 1) {
                service = FengShuiOrderRecords.directionName(index2);
            } else if (i == 2) {
                service = FengShuiOrderRecords.directionName(index3);
            } else if (i == 3) {
                service = FengShuiOrderRecords.directionName(index4);
            } else if (i == 4) {
                service = FengShuiOrderRecords.directionName(index5);
            } else if (i == 5) {
                service = FengShuiOrderRecords.directionName(index6);
            }
            addRecord(order, list, service, orderSN);
        }
    }

    /**
     * Every record gets its own ExtendInfoModel built from the order's deg and fw, so records from
     * one order do not share that object. A missing note becomes an empty string.
     */
    private static void addRecord(OrderMap order, List<FengShuiRecordModel> list, String service, String orderSN) {
        FengShuiRecordModel model = new FengShuiRecordModel();
        model.setNote(order.getString("OrderMap_key_order_note", ""));
        model.setOrderSn(orderSN);
        model.setExtendInfo(buildExtendInfo(order));
        model.setService(service);
        list.add(model);
    }

    /**
     * Both flags are read once up front, and the houses-synced flag wins: a synced install reports
     * success without touching storage or the network. A null listener only means no report on
     * that early return.
     */
    public static void syncHouseDegrees(final Context context, final SyncCallback listener) {
        boolean hasUpload = NameUtils.isHouseSynced(context);
        final boolean needUpload = NameUtils.isRecordsUploaded(context);
        if (hasUpload) {
            if (listener != null) {
                listener.onSuccess();
                return;
            }
            return;
        }
        List<OrderWrapper> mallOrders;
        // Mall orders are read only after the old records have been uploaded. Before that the list
        // stays empty and one of the two later branches runs.
        if (needUpload) {
            mallOrders = OrderDao.getInstance(context).getAllOrders();
        } else {
            mallOrders = new ArrayList<>();
        }
        // Orders missing extend info or a title are skipped. A JSON failure part-way still sends
        // whatever entries were built so far.
        if (!mallOrders.isEmpty()) {
            JSONArray array = new JSONArray();
            try {
                for (int i = 0; i < mallOrders.size(); i++) {
                    OrderWrapper mallOrder = mallOrders.get(i);
                    String degrees = mallOrder.getExtendInfo();
                    String houseName = mallOrder.getTitle();
                    if (!(TextUtils.isEmpty(degrees) || TextUtils.isEmpty(houseName) || TextUtils.isEmpty(houseName))) {
                        JSONObject object = new JSONObject();
                        object.put("degrees", degrees);
                        object.put("precise_degrees", degrees);
                        object.put("house_name", houseName);
                        array.put(object);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FengShuiApi.syncHouseRecords(context, array.toString(), listener);
        } else if (needUpload) {
            uploadLocalRecords(context, listener);
        } else {
            // Sync local orders first, then upload the records once the sync had time to finish
            syncOrders(context);
            // The delay is a fixed 3 seconds and does not wait for the sync to report. The task
            // runs on the Timer's own thread, and cancelling inside run ends that thread after
            // this single task.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    FengShuiOrderSync.uploadLocalRecords(context, listener);
                }
            }, 3000L);
        }
    }

    /**
     * Turns the records fetched from the server into house entries, taking the house name from the
     * note and degrees from the extend info, and passes them to syncHouseRecords. An empty fetch
     * counts as done and sets the houses-synced flag. An error leaves the flag unset, so the next
     * syncHouseDegrees call tries again.
     */
    private static void uploadLocalRecords(final Context context, final SyncCallback listener) {
        FengShuiApi.getFengShuiRecords(new ResultCallback<List<FengShuiRecordModel>>() {
            @Override
            public void onSuccess(List<FengShuiRecordModel> fengShuiRecord) {
                JSONArray array = new JSONArray();
                try {
                    for (int i = 0; i < fengShuiRecord.size(); i++) {
                        FengShuiRecordModel model = fengShuiRecord.get(i);
                        // A record without extend info is sent without degrees.
                        String degrees = model.getExtendInfo() == null ? null : model.getExtendInfo().getDeg();
                        String houseName = model.getNote();
                        // Records without a note are dropped.
                        if (!(TextUtils.isEmpty(houseName) || TextUtils.isEmpty(houseName))) {
                            JSONObject object = new JSONObject();
                            object.put("degrees", degrees);
                            object.put("precise_degrees", degrees);
                            object.put("house_name", houseName);
                            array.put(object);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FengShuiApi.syncHouseRecords(context, array.toString(), listener);
            }

            @Override
            public void onEmpty() {
                SyncCallback callback = listener;
                if (callback != null) {
                    callback.onSuccess();
                }
                NameUtils.setHouseSynced(context, true);
            }

            @Override
            public void onError() {
                SyncCallback callback = listener;
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * The degree is floored to a whole number: 123.9f gives "123", -0.5f gives "-1", and a missing
     * degree gives "0". A missing fw is passed to formatFacing as "".
     */
    private static FengShuiRecordModel.ExtendInfoModel buildExtendInfo(OrderMap order) {
        FengShuiRecordModel.ExtendInfoModel extendInfo = new FengShuiRecordModel.ExtendInfoModel();
        int deg = (int) Math.floor(order.getFloat("OrderMap_key_order_deg", 0.0f));
        extendInfo.setDeg(String.valueOf(deg));
        extendInfo.setFw(FengShuiOrderRecords.formatFacing(order.getString("OrderMap_key_order_fw", "")));
        return extendInfo;
    }

    /**
     * Uses the application context and no callback, so callers get no result; resetAndSync carries
     * the rest of the chain.
     */
    public static void syncOrders(Context context) {
        resetAndSync(context.getApplicationContext(), null);
    }

    /**
     * The stored "last_async_md5" value is blanked before OrderSyncManager starts. Once that
     * manager reports, the local orders are read and submitted whatever orderCount is.
     */
    public static void resetAndSync(final Context context, final DataCallback<Boolean> callback) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("last_async_md5", "").apply();
        OrderSyncManager.start(context, new OrderSyncManager.OrderSyncListener() {
            @Override
            public void onSyncResult(int orderCount) {
                FengShuiOrderSync.loadAndSyncOrders(context, callback);
            }
        });
    }

    private static void loadAndSyncOrders(Context context, DataCallback<Boolean> callback) {
        // An Activity is swapped for its application context, which the query and the later upload
        // callbacks then hold.
        Context applicationContext = context instanceof Activity ? context.getApplicationContext() : context;
        List<OrderMap> orderMaps = OrderStore.queryOrders(applicationContext, applicationContext.getString(R.string.fslp_app_id));
        // Having no orders at all counts as uploaded: the flag is set and the callback hears true
        // without any network call.
        if (orderMaps == null || orderMaps.size() == 0) {
            NameUtils.setRecordsUploaded(applicationContext, true);
            if (callback != null) {
                callback.onResult(Boolean.valueOf(true));
                return;
            }
            return;
        }
        List<FengShuiRecordModel> records = new ArrayList<>();
        for (OrderMap order : orderMaps) {
            // Orders without a note are skipped. A paid order expands by its item code. An unpaid
            // one still gives one record with service "empty" and a blank order number, keeping
            // its note and degrees.
            if (!TextUtils.isEmpty(order.getString("OrderMap_key_order_note", null))) {
                boolean payable = order.getBoolean("OrderMap_key_order_payable", false);
                if (payable) {
                    // The order number comes from "OrderMap_key_order_sn", or from the order id
                    // when that key is missing.
                    buildRecords(order, records, order.getString("OrderMap_key_order_sn", order.getOrderId()));
                } else {
                    addRecord(order, records, "empty", "");
                }
            }
        }
        // Records can still be empty here, for instance when every paid order has an item code
        // outside 1 to 15 and no unpaid order has a note. That case also counts as uploaded.
        if (records.size() == 0) {
            NameUtils.setRecordsUploaded(applicationContext, true);
            if (callback != null) {
                callback.onResult(Boolean.valueOf(true));
            }
        } else {
            submitRecordsJson(applicationContext, records, true, callback);
        }
    }

    /**
     * Submits on the main thread after one second through the non-initial path, so the uploaded
     * flag is left alone and no order re-sync follows.
     */
    public static void submitRecordsDelayed(final Context context, final List<FengShuiRecordModel> records, final DataCallback<Boolean> callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FengShuiOrderSync.submitRecordsJson(context, records, false, callback);
            }
        }, 1000L);
    }

    /**
     * The records go through Gson and back into a JSONArray so they can be nested under "records".
     * If that fails, only a stack trace is printed and the callback is never called.
     */
    private static void submitRecordsJson(Context context, List<FengShuiRecordModel> records, boolean isInitialLoad, DataCallback<Boolean> callback) {
        String json = GsonUtils.getGson().toJson(records);
        try {
            JSONArray array = new JSONArray(json);
            JSONObject object = new JSONObject();
            object.put("records", array);
            submitRecords(context, object, isInitialLoad, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The uploaded flag is set only on a true result, while the records are read back (syncOrders) either way. The
     * result must be non-null here.
     */
    private static void submitRecords(final Context context, JSONObject records, boolean isInitialLoad, final DataCallback<Boolean> callback) {
        // Only the initial load uses the old-records endpoint and the flag and re-sync steps after
        // it.
        if (isInitialLoad) {
            FengShuiApi.uploadOldFengShuiRecords(context, records, new DataCallback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    if (aBoolean.booleanValue()) {
                        NameUtils.setRecordsUploaded(context, true);
                    }
                    FengShuiOrderRecords.syncOrders(context);
                    if (callback != null) {
                        callback.onResult(aBoolean);
                    }
                }
            });
        } else {
            // Later submissions hand the caller's callback straight to the upload.
            FengShuiApi.uploadFengShuiRecords(context, records, callback);
        }
    }
}
