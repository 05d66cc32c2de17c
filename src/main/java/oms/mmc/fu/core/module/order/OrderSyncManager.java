/*
 * Keeps the local order store in step with the server's order list for this product. startSync
 * runs on a new thread under a static lock. On that thread it first moves legacy orders into the
 * database once and uploads them, then calls syncOrders. syncOrders fetches server records, turns
 * the matching ones into OrderMap rows, and inserts or updates them. A server mark kept in the
 * od_setting preferences lets a sync with an unchanged mark return without writing, and results go
 * to the listener field that each run sets first.
 */
package oms.mmc.fu.core.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.device.DeviceUtils;
import oms.mmc.fu.core.FuConstants;
import oms.mmc.fu.core.R;
import oms.mmc.fu.core.data.manager.FuDataManager;
import oms.mmc.fu.core.data.store.legacy.LegacyOrderLoader;
import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.util.DebugConfig;
import oms.mmc.util.PayResultCallback;
import oms.mmc.util.StringUtils;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayOrderManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSyncManager implements PayResultCallback{

    private static OrderSyncManager instance;
    /**
     * A static monitor shared by all instances, so sync runs never overlap, even after the
     * singleton is rebuilt.
     */
    private static volatile int[] lock = new int[0];
    private PayOrderManager payManager = null;
    private Context context = null;
    private SharedPreferences prefs = null;
    /**
     * Legacy orders found by migrateLocalOrders, kept so that uploadOrders and saveOrders can
     * reuse them.
     */
    private List<OrderMap> pendingOrders = null;
    private LingFuPayDoneListener listener;

    private OrderSyncManager(Context context) {
        // An Activity is replaced by its application context before it is stored.
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        this.context = context;
        payManager = PayOrderManager.getInstance(context);
        prefs = context.getSharedPreferences("od_setting", Context.MODE_PRIVATE);
    }

    public static OrderSyncManager getInstance(Context context) {
        // The instance is rebuilt whenever its stored context differs from the caller's
        // application context; a new instance starts with no pending orders and no listener.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new OrderSyncManager(context);
        }
        return instance;
    }

    private void syncOrders(String fuId, String appId) {
        // A null or empty appId falls back to StringUtils.getUserId. fuId is always the first
        // argument, and it is also the second argument only when it is non-empty.
        String userId = appId == null || appId.isEmpty() ? StringUtils.getUserId(context) : appId;
        String deviceId = DeviceUtils.getDeviceId(context);
        String productLog = "[order async] dade productid= " + FuConstants.PRODUCT_ID;

        PayOrderManager.OrderData orderData = payManager.queryOrders(
                fuId,
                !TextUtils.isEmpty(fuId) ? fuId : null,
                userId,
                FuConstants.PRODUCT_ID,
                deviceId);
        // No server data is reported through onPayDone, not onSyncResult, and no mark is stored.
        if (orderData == null) {
            System.out.println("[order async] 订单数据为空");
            listener.onPayDone();
            return;
        }
        // 服务器订单数据标识
        String lastMark = prefs.getString("od_last_mark", null);
        // An equal mark means this server data was already applied, so no record is read and
        // nothing is written.
        if (lastMark != null && lastMark.equals(orderData.getMark())) {
            System.out.println("[order async] 已经同步过这个版本的订单了");
            listener.onSyncResult(true);
            return;
        }
        try {
            List<PayOrderManager.OrderRecord> newOrders = orderData.getOrders();
            List<OrderMap> list = new ArrayList<OrderMap>(); // 订单列表
            long keyTime = 0;
            for (PayOrderManager.OrderRecord newOrder : newOrders) {
                String type = newOrder.getImportType();
                // Only records whose import type is exactly "dadefuyun" become local orders.
                if (!"dadefuyun".equals(type)) {
                    String skipLog = "[order async] not target importtype: " + type;
                    continue;
                }
                String record = newOrder.getExtend().getContent();
                String recordLog = "[order async] 找到订单记录=>>\n" + record;
                // The record's extend content is JSON, and missing fields become 0 or empty
                // through the opt getters. Invalid JSON throws, which ends the whole sync with a
                // false result.
                JSONObject json = new JSONObject(record);
                int flags = json.optInt("fu");
                String fuid = json.optString("id");
                String orderId = newOrder.getOrderId();
                long firstQingfuTime = json.optLong("firstQingFu");
                long firstKaiguangTime = json.optLong("firstKaiGuang");
                long firstJiachiTime = json.optLong("firstJiachiTime");
                long lastTime = json.optLong("lastTime");
                int number = json.optInt("jiachiNumber");
                // Each new local order is keyed by the current time in milliseconds, raised above
                // the previous key when needed so keys stay distinct, under the app id from resources.
                keyTime = Math.max(System.currentTimeMillis(), keyTime + 1);
                OrderMap localOrder = OrderMap.newInstance(String.valueOf(keyTime),
                        context.getString(R.string.app_id));
                localOrder.putInt("OrderMap_key_order_flags", flags);
                localOrder.putString("OrderMap_key_order_fuid", fuid);
                localOrder.putString("OrderMap_key_order_orderid", orderId);
                localOrder.putLong("firstQingFu", firstQingfuTime);
                localOrder.putLong("firstKaiGuang", firstKaiguangTime);
                localOrder.putLong("firstJiachiTime", firstJiachiTime);
                localOrder.putLong("lastTime", lastTime);
                localOrder.putInt("jiachiNumber", number);
                list.add(localOrder);
            }
            if (list.size() != 0) {
                String countLog = "[order async]组装新增和更新的订单，订单数" + list.size();
                // 本地已存在的訂單
                List<OrderMap> localOrdes = OrderHelper.loadOrders(context);
                List<OrderMap> insertOrdes = new ArrayList<OrderMap>();
                List<OrderMap> updateOrdes = new ArrayList<OrderMap>();
                for (OrderMap remote : list) {
                    // With an empty local store every remote order is inserted, and insertOrdes
                    // then refers to list itself.
                    if (localOrdes.size() == 0) {
                        insertOrdes = list;
                        break;
                    }
                    boolean contains = false;
                    for (OrderMap local : localOrdes) {
                        // Local and remote orders match on fuid and flags; the local row keeps its
                        // own key and times and takes only the server order id.
                        if (local.getString("OrderMap_key_order_fuid")
                                .equals(remote.getString("OrderMap_key_order_fuid"))
                                && local.getInt("OrderMap_key_order_flags") == remote
                                .getInt("OrderMap_key_order_flags")) {
                            local.putString("OrderMap_key_order_orderid",
                                    remote.getString("OrderMap_key_order_orderid"));
                            updateOrdes.add(local);
                            contains = true;
                            break;
                        }
                    }
                    // Remote orders with no local match are inserted under their new time-based
                    // keys.
                    if (!contains) {
                        insertOrdes.add(remote);
                    }
                }
                // 同步订单
                saveOrders(insertOrdes, updateOrdes);
            }
            // The mark is saved only after the writes, so a JSON failure leaves the old mark and
            // the next sync processes the same data again.
            prefs.edit().putString("od_last_mark", orderData.getMark()).commit();
            listener.onSyncResult(true);
        } catch (JSONException e) {
            DebugConfig.e("[order async] 同步订单时发生错误!!\n", e);
            listener.onSyncResult(false);
        }
    }

    /**
     * 订单数据是否存在更新
     */
    private boolean isOrderDataUpdated() {
        // A missing database file counts as already updated and sets the flag, so a fresh store
        // never runs migration.
        File file = context.getDatabasePath("oms_mmc_ordermap.dat");
        if (!file.exists()) {
            prefs.edit().putBoolean("od_updated", true).commit();
            return true;
        }
        // While the file exists, migration runs on each sync until od_updated becomes true.
        return prefs.getBoolean("od_updated", false);
    }

    /**
     * 将本地的订单信息转移到数据库中
     */
    private void migrateLocalOrders() {
        pendingOrders = LegacyOrderLoader.loadOrders(context); // 遍历所有订单信息
        // Legacy orders are stored, announced with notifyOrderChanged, reloaded into FuDataManager
        // and then uploaded; the flag is set even when none were found.
        if (pendingOrders != null && pendingOrders.size() != 0) {
            OrderHelper.saveOrders(context, pendingOrders);
            OrderStore.notifyOrderChanged(context, "DADELINGFU");
            FuDataManager.getInstance(context).reload();
            uploadOrders();
        }
        prefs.edit().putBoolean("od_updated", true).commit();
    }

    private void uploadOrders() {
        String userId = StringUtils.getUserId(context);
        List<PayOrderManager.SyncOrder> orders = new ArrayList<PayOrderManager.SyncOrder>();
        // Each order becomes a SyncOrder with a null first value, the user id, the product id, and
        // a product code built from its type, its id and the QING pay type, with service content
        // built from its fuid and flags.
        for (OrderMap orderMap : pendingOrders) {
            String fuid = orderMap.getString("OrderMap_key_order_fuid");
            int flags = orderMap.getInt("OrderMap_key_order_flags");
            MMCPayController.ServiceContent serviceData = AbstractLingFuPayCallback.buildServiceContent(fuid, flags);
            int ordertype = LingFu.getType(flags);
            String productId = FuOrderData.getCode(ordertype, LingFu.getId(flags), PaymentParams.PayType.QING);
            orders.add(new PayOrderManager.SyncOrder(null, userId, FuConstants.PRODUCT_ID, productId, serviceData));
        }
        if (!orders.isEmpty()) {
            payManager.uploadOrders(FuConstants.PRODUCT_ID, null, null, userId, orders);
        }
    }

    private void saveOrders(List<OrderMap> insertOrders, List<OrderMap> updateOrders) {
        // pendingOrders stays set after migration in this instance, so its orders are appended to
        // the insert list here as well.
        if (pendingOrders != null && pendingOrders.size() != 0) {
            OrderStore.notifyOrderChanged(context, "DADELINGFU");
            insertOrders.addAll(pendingOrders);
        }
        // Updates are written one at a time through OrderHelper.updateOrderMap, each keyed by the
        // local order's own key.
        if (updateOrders != null && updateOrders.size() != 0) {
            OrderStore.notifyOrderChanged(context, "DADELINGFU");
            for (OrderMap o : updateOrders) {
                OrderHelper.updateOrderMap(context, o);
            }
        }
        // FuDataManager is reloaded only after inserts; updates alone do not reload it.
        if (insertOrders.size() != 0) {
            OrderHelper.saveOrders(context, insertOrders);
            FuDataManager.getInstance(context).reload();
        }
    }

    /**
     * 在后台线程中迁移本地订单并与服务器同步
     */
    public void startSync(final String fuId, final String appId, final LingFuPayDoneListener listener) {
        // The worker thread stores its listener in this field under the lock and reads it from
        // there. Every callback runs on that background thread, not on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Migration runs before syncOrders so that legacy orders are already in the store
                // when server orders are matched against it.
                synchronized (OrderSyncManager.lock) {
                    OrderSyncManager.this.listener = listener;
                    if (!OrderSyncManager.this.isOrderDataUpdated()) {
                        OrderSyncManager.this.migrateLocalOrders();
                    }
                    OrderSyncManager.this.syncOrders(fuId, appId);
                }
            }
        }).start();
    }
}
