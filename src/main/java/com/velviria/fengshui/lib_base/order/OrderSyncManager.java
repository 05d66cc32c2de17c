/*
 * Pulls this device's orders from the payment server and merges the fengshui ones into the local
 * OrderMap store. start creates one shared instance from the first context it receives and queues
 * doSync on an AsyncTask pool thread. doSync queries by device id and channel, and stops early
 * when the server's mark equals the one kept in default preferences. Otherwise it turns each
 * matching order's JSON extend content into an OrderMap and updates or saves it through
 * OrderUtils. The listener receives 200 when the sync is done or nothing changed, 201 on a JSON
 * error, and 202 when there is no response.
 */
package com.velviria.fengshui.lib_base.order;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.velviria.fengshui.lib_base.R;
import com.velviria.fengshui.lib_base.utils.OrderUtils;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.appinfo.AppInfoUtil;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.DeviceUtil;
import oms.mmc.order.OrderMap;
import oms.mmc.pay.PayOrderManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSyncManager {

    /**
     * Called on the pool thread that ran the sync, not on the main thread.
     */
    public interface OrderSyncListener {
        void onSyncResult(int resultCode);
    }

    /**
     * Created lazily in start with double-checked locking; the context from the first call is kept
     * for every later sync.
     */
    private static OrderSyncManager instance;
    private PayOrderManager payClient;
    private Context context;
    private SharedPreferences prefs;
    /**
     * Listener of the latest start call; since the field is shared, calling start before an
     * earlier queued sync has run sends that sync's result to the newer listener.
     */
    private OrderSyncListener callback;

    private OrderSyncManager(Context context) {
        this.context = context;
        payClient = PayOrderManager.getInstance(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * The listener must be non-null, since doSync calls it without a check.
     */
    public static void start(Context context, OrderSyncListener callback) {
        if (instance == null) {
            synchronized (OrderSyncManager.class) {
                if (instance == null) {
                    instance = new OrderSyncManager(context);
                }
            }
        }
        instance.runSync(callback);
    }

    private void runSync(OrderSyncListener callback) {
        this.callback = callback;

        try {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    doSync();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * synchronized, so syncs queued together run one after another over the shared preferences and
     * store.
     */
    private synchronized void doSync() {
        String macSn = DeviceUtil.getDeviceId(context);
        String channelId = AppInfoUtil.getChannel(context);
        PayOrderManager.OrderData response = payClient.queryOrders(null, null, macSn, "10282", channelId);
        if (response == null) {
            callback.onSyncResult(202);
            return;
        }

        if (DebugConfig.isDebug) {
            response.toString();
        }
        // The sync time is stored for every non-null response, even when nothing has changed.
        prefs.edit().putLong("last_async_t", System.currentTimeMillis()).commit();
        // On the first sync the stored mark is reset to "" and the flag is cleared, so the first
        // server mark is compared against an empty string.
        if (prefs.getBoolean("firt_async_md5", true)) {
            prefs.edit().putString("last_async_md5", "").commit();
            prefs.edit().putBoolean("firt_async_md5", false).commit();
        }
        try {
            final String md5 = prefs.getString("last_async_md5", "");
            String orderList = response.getMark();
            if (orderList.equals(md5)) {
                callback.onSyncResult(200);
                return;
            }
            // The new mark is saved before the orders are parsed; if parsing then throws, the same
            // mark counts as unchanged on the next sync.
            prefs.edit().putString("last_async_md5", orderList).commit();
            final List<OrderMap> syncOrders = new ArrayList<>();
            List<PayOrderManager.OrderRecord> orderIdInfos = response.getOrders();
            for (PayOrderManager.OrderRecord val : orderIdInfos) {
                String importType = val.getImportType();
                // Only orders imported as fengshuiluopan become OrderMaps; the rest are skipped.
                if (!"fengshuiluopan".equals(importType)) {
                    String str = "not target importType: " + importType;
                    continue;
                }

                // The extend content must be a JSON object; a parse error ends the whole sync with
                // 201.
                String extra = val.getExtend().getContent();
                JSONObject object = new JSONObject(extra);
                String fw = object.optString("id");
                String name = object.optString("note");
                // optDouble yields NaN when deg is missing, and the cast keeps it as a NaN float.
                float deg = (float) object.optDouble("deg");
                String sn = object.optString("fw");// 方位
                int item_position = object.optInt("item_position", -1);
                // The server's order number is the local id, so an order synced again matches the
                // stored one below and is updated in place.
                OrderMap order = OrderMap.newInstance(val.getOrderId(), context.getString(R.string.fslp_app_id));
                order.putString("OrderMap_key_order_id", fw);
                order.putString("OrderMap_key_order_note", name);
                order.putFloat("OrderMap_key_order_deg", deg);
                order.putString("OrderMap_key_order_fw", sn);
                // Orders without this flag are treated as full purchases, with both the all-facing
                // and zhaizhu flags set.
                boolean isNew = object.optBoolean("PersonMap_key_new_t", false);
                order.putBoolean("OrderMap_key_order_new_person", true);
                order.putBoolean("OrderMap_key_order_payable", true);
                order.putBoolean("OrderMap_key_order_pay_order", true);
                order.putString("OrderMap_key_order_sn", val.getOrderId());
                if (!isNew) {
                    order.putBoolean("OrderMap_key_order_all_fw_buy", true);
                    order.putBoolean("OrderMap_key_order_zhaizhu_fenxi", true);
                } else {
                    int itemPosition = object.optInt("item_position", -1);
                    // Each fangwei flag marks one direction pair bought at this position,
                    // following the same groups as FengShuiOrderRecords.buildRecords; position 12,
                    // for example, sets fangwei01, 02 and 04. Position 0 and positions 15 and
                    // above set none.
                    if (itemPosition > -1 && itemPosition < 15) {
                        if (itemPosition == 1
                                || itemPosition == 5 || itemPosition == 6 || itemPosition == 7
                                || itemPosition == 11 || itemPosition == 12 || itemPosition == 13
                        ) {
                            order.putBoolean("OrderMap_key_order_fangwei01", true);
                        }
                        if (itemPosition == 2
                                || itemPosition == 5 || itemPosition == 8 || itemPosition == 9
                                || itemPosition == 11 || itemPosition == 12 || itemPosition == 14
                        ) {
                            order.putBoolean("OrderMap_key_order_fangwei02", true);
                        }
                        if (itemPosition == 3
                                || itemPosition == 6 || itemPosition == 8 || itemPosition == 10
                                || itemPosition == 11 || itemPosition == 13 || itemPosition == 14
                        ) {
                            order.putBoolean("OrderMap_key_order_fangwei03", true);
                        }
                        if (itemPosition == 4
                                || itemPosition == 7 || itemPosition == 9 || itemPosition == 10
                                || itemPosition == 12 || itemPosition == 13 || itemPosition == 14
                        ) {
                            order.putBoolean("OrderMap_key_order_fangwei04", true);
                        }
                    }
                    order.putInt("OrderMap_key_order_item", item_position);
                    order.putBoolean("OrderMap_key_order_all_fw_buy", object.optBoolean("item_all", false));
                    order.putBoolean("OrderMap_key_order_zhaizhu_fenxi", object.optBoolean("item_zhaizhu", false));
                }
                syncOrders.add(order);
            }

            // A synced order whose id matches a stored order is updated in place, and the others
            // are saved in one batch; when nothing is stored yet, the whole synced list is saved
            // as it is.
            if (syncOrders.size() != 0) {
                List<OrderMap> orders = OrderUtils.getOrders(context);
                List<OrderMap> result = new ArrayList<>();
                boolean pass;
                for (OrderMap order : syncOrders) {
                    pass = false;
                    if (orders.size() != 0) {
                        for (OrderMap val : orders) {
                            if (val.getOrderId().equals(order.getOrderId())) {
                                pass = true;
                                OrderUtils.updateOrder(context, order);
                                break;
                            }
                        }

                        if (!pass) {
                            result.add(order);
                        }
                    } else {
                        result = syncOrders;
                        break;
                    }
                }
                if (result.size() != 0) {
                    OrderUtils.saveOrders(context, result);
                }
            }
            callback.onSyncResult(200);
        } catch (JSONException e) {
            DebugConfig.e("同步订单时发生错误!!\n", e);
            callback.onSyncResult(201);
        }

    }
}
