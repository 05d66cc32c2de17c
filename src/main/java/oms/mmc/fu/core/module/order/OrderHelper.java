/*
 * Reads, matches, updates and deletes LingFu orders kept in the local OrderStore under this app's
 * id, and asks the server to delete orders. An order is matched to a LingFu by the type and id
 * decoded from its stored flags, plus its stored fuid string. deleteOrder collects the matching
 * orders and sends their server order ids through sendDeleteToServer and postRequest. It removes
 * the local rows only after the HTTP callback reports success. findLingFus folds every order of
 * one LingFu into a single LingFu per fuid, while findUserLabel and updateOrderLabel read or
 * rewrite the JSON label stored on matching orders.
 */
package oms.mmc.fu.core.module.order;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpExecutor;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.HttpResponse;
import com.velviria.base.http.error.HttpError;
import com.velviria.fengshui.lib_base.gm.GmAdManager;
import com.velviria.fengshui.lib_base.utils.AdShowUtils;
import com.velviria.fengshui.lib_base.utils.VideoWatchPrefs;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.codec.ContentEncoder;
import oms.mmc.fu.core.FuConstants;
import oms.mmc.fu.core.FuTextTables;
import oms.mmc.fu.core.R;
import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.fu.core.module.bean.UserLabel;
import oms.mmc.util.DebugConfig;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.pay.PaySignUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHelper {

    /**
     * 从本地数据库中删除订单
     */
    private static void deleteLocalOrders(Context context, List<OrderMap> list) {
        // Rows are removed by the OrderMap key from getOrderId, not by the server order id stored
        // under OrderMap_key_order_orderid, and each row is a separate delete call.
        for (int i = 0; i < list.size(); i++) {
            String orderid = list.get(i).getOrderId();
            OrderStore.getInstance(context).delete(
                    OrderStore.TABLE_ORDER, "order_id = ?",
                    new String[] { orderid });
        }
    }

    /**
     * 删除一个订单，灵符类型、ID与fuId作为判定条件
     */
    public static void deleteOrder(Context context, LingFu fu, String fuId, DeleteOrderListener listener) {
        String deleteLog = "[deleteOrder] fuId= " + fuId + ", fu=>>\n" + fu;
        // Loads every local order filed under R.string.app_id; see loadOrders.
        List<OrderMap> orders = loadOrders(context); // 本地的订单
        List<OrderMap> list = new ArrayList<OrderMap>(); // 被删除的订单数据
        LingFu localFu = null;
        for (OrderMap localOrder : orders) {
            if (localFu == null) {
                localFu = new LingFu();
            }
            // One LingFu is reused as a decoder: reset clears it, then setFlags gives it the type
            // and id packed in the stored flags.
            localFu.reset();
            localFu.setFlags(localOrder.getInt("OrderMap_key_order_flags"));
            String localFuId = localOrder.getString("OrderMap_key_order_fuid");
            // An order is selected only when type, id and the fuid string all equal the target's.
            if (localFu.getType() == fu.getType()
                    && localFu.getId() == fu.getId() && localFuId.equals(fuId)) {
                list.add(localOrder);
            }
        }

        // 将有效的订单过滤出来，订单号为0的不处理
        List<OrderMap> validlist = new ArrayList<OrderMap>();
        for (OrderMap localOrder : list) {
            String id = localOrder.getString("OrderMap_key_order_orderid");
            // Orders whose server order id is the string "0" are left out of the server request
            // but stay in list, so a successful delete still removes them locally.
            if (id.equals("0")) {
                String skipLog = "[delete order]" + localOrder.toString();
            } else {
                validlist.add(localOrder);
            }
        }

        sendDeleteToServer(context, validlist, new OrderDeleteCallback<String>() {

            // Deletes all matched rows, including those kept out of the request, and only then
            // tells the listener.
            @Override
            public void onSuccess(String result) {
                // 请求成功
                deleteLocalOrders(context, list);
                String serverLog = "[delete order][服务器删除的订单列表]" + validlist.toString();
                String localLog = "[delete order][本地删除的订单列表]" + list.toString();
                listener.onSuccess();
            }

            @Override
            public void onResponse(HttpResponse response) {

            }

            // An HTTP error leaves every local order untouched.
            @Override
            public void onError(HttpError error) {
                // 删除失败
                listener.onFailure();
            }

            @Override
            public void onFinish() {

            }

            // sendDeleteToServer raises this before any request when an order to send has an empty
            // server order id; local rows are kept.
            @Override
            public void onInvalidOrder() {
                // 订单号为空，无法删除
                listener.onLocalError();
            }
        });
    }

    /**
     * 更新指定灵符订单的用户标签
     *
     * @param context
     * @param fu      灵符数据
     * @param fuId    灵符ID
     */
    public static void updateOrderLabel(Context context, LingFu fu, String fuId) {
        String updateLog = "[updateOrder] fuId= " + fuId + ", fu=>>\n" + fu;
        // 找出与该灵符匹配的订单
        List<OrderMap> orders = loadOrders(context); // 本地的订单
        List<OrderMap> list = new ArrayList<OrderMap>(); // 匹配的订单数据
        LingFu localFu = null;
        for (OrderMap localOrder : orders) {
            if (localFu == null) {
                localFu = new LingFu();
            }
            localFu.reset();
            localFu.setFlags(localOrder.getInt("OrderMap_key_order_flags"));
            String _fuId = localOrder.getString("OrderMap_key_order_fuid");
            if (localFu.getType() == fu.getType()
                    && localFu.getId() == fu.getId() && _fuId.equals(fuId)) {
                list.add(localOrder);
            }
        }

        // 将查找出来的订单进行修改label
        for (OrderMap localOrder : list) {
            // The same label JSON is written into each matching order, and each order is stored at
            // once through updateOrderMap; fu.userLabel must be non-null when any order matches,
            // and with no match nothing is written.
            String json = fu.userLabel.toJson().toString();
            localOrder.putString("OrderMap_key_order_label", json);
            // 再更新对应的订单
            updateOrderMap(context, localOrder);
        }
    }

    /**
     * 更新一个订单到本地数据库中
     */
    public static void updateOrderMap(Context context, OrderMap orderMap) {
        System.out.println(orderMap.getOrderId());
        // Rewrites the row whose order_id equals the map's key, passing its fingerprint, app id
        // and create time unchanged and the current time as the last value.
        OrderStore.getInstance(context).update(OrderStore.TABLE_ORDER,
                OrderStore.buildValues(orderMap.getOrderId(), orderMap,
                        orderMap.getFingerPrint(), orderMap.getAppId(),
                        orderMap.getCreateTime(), System.currentTimeMillis()),
                "order_id = ?", new String[] { (orderMap.getOrderId()) });
    }

    /**
     * 添加订单，可添加多个
     *
     * @param context
     */
    public static void saveOrders(Context context, List<OrderMap> list) {
        // All given maps go to the store in one OrderStore.insertOrders call.
        OrderStore.insertOrders(context, list);
    }

    /**
     * 删除一个灵符,向服务器发送数据，同时发送删除指令
     *
     * @param context
     */
    @SuppressWarnings("rawtypes")
    private static void sendDeleteToServer(Context context, List<OrderMap> list, OrderDeleteCallback callback) {
        // Server order ids are collected first, so one empty id aborts the whole batch through
        // onInvalidOrder before any JSON is built or a request is sent.
        List<String> orders = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            OrderMap orderMap = list.get(i);
            String orderid = orderMap.getString("OrderMap_key_order_orderid", "");
            if (orderid == "" || TextUtils.isEmpty(orderid)) {
                callback.onInvalidOrder();
                return;
            }
            orders.add(orderid);
        }
        try {
            // The body has the form {"order_array":["A1","B2"],"type":2} for ids A1 and B2; an
            // empty list still produces an empty array and a request.
            JSONObject json = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 0; i < orders.size(); i++) {
                array.put(i, orders.get(i));
            }
            json.put("order_array", array); // 放入一个"订单id数组"
            json.put("type", 2);
            // The JSON text is passed through ContentEncoder, and the encoded text, not the raw
            // JSON, is what gets signed and posted.
            String content = ContentEncoder.encode(json.toString());
            String sign = PaySignUtils.sign(content);
            String requestLog = "[delete order][makeDateToDeleteOrderToServer][组装删除服务器订单信息为]" + json.toString();
            // 发送删除请求
            postRequest(context, content, sign, callback);
        } catch (JSONException e) {
            // On a JSON error only a log line is written and no callback method is called.
            DebugConfig.d("[delete order][makeDateToDeleteOrderToServer][组装删除服务器订单信息失败：]" + e.getMessage());
        }
    }

    /**
     * Pairs a fuid with the LingFu that gathers every order for it while findLingFus runs.
     */
    private static class FuOrderEntry {
        public String fuId;
        public LingFu fu;
    }

    /**
     * Adds a hook to the HTTP callback for the case where no request is sent because an order id
     * is empty.
     */
    public static interface OrderDeleteCallback<T> extends HttpCallback<String> {
        /**
         * 订单号为空时回调
         */
        public void onInvalidOrder();
    }

    /**
     * 删除灵符时，向服务器请求，请求结果回调
     */
    public static interface DeleteOrderListener {
        /**
         * Called after the server delete succeeds and the matched local rows are removed.
         */
        public void onSuccess();

        /**
         * Called when the HTTP request reports an error.
         */
        public void onFailure();

        /**
         * 存在订单号为空的订单，未向服务器发送删除请求
         */
        public void onLocalError();
    }

    @SuppressWarnings("rawtypes")
    private static void postRequest(final Context context, String content, String sign, HttpCallback callback) {
        // Posts the form fields content, sign and appkey to FuConstants.DELETE_ORDER_URL and hands
        // the caller's callback straight to the shared HttpExecutor.
        HttpRequest.Builder builder = new HttpRequest.Builder(FuConstants.DELETE_ORDER_URL);
        builder.setMethod(1);
        builder.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
        builder.addParam("content", content);
        builder.addParam("sign", sign);
        builder.addParam("appkey", PaySignUtils.getAppKey());
        HttpRequest r = builder.build();
        HttpExecutor.getInstance(context).execute(r, callback);
    }

    /**
     * 通过订单map匹配灵符，可能有多个，每个灵符，肯定对应的是最后的一条记录,因此，需要实现一次遍历，获得所有数据
     */
    public static List<LingFu> findLingFus(Context context, LingFu origin, List<OrderMap> orders) {
        // Keeps one entry per distinct fuid in first-seen order; any later order with the same
        // fuid is merged into that entry instead of being added.
        List<FuOrderEntry> datas = new ArrayList<FuOrderEntry>();
        new com.google.gson.Gson();
        for (OrderMap order : orders) {
            int flags = order.getInt("OrderMap_key_order_flags");
            String id = order.getString("OrderMap_key_order_fuid");
            String labelstr = order.getString("OrderMap_key_order_label");
            int jiachiNumber2 = order.getInt("jiachiNumber");
            LingFu fu2 = new LingFu();
            long firstJiachiTime = order.getLong("firstJiachiTime");
            long firstClickPayTime2 = order.getLong("firstQingFu");
            long firstClickPayKaiGuangTime = order.getLong("firstKaiGuang");
            long lastTime = order.getLong("lastTime");
            List<LingFu> list2 = origin.list;
            int fu2Size = list2 != null ? list2.size() : 0;
            // The ad-watch key comes from origin only, for example fuId "a", name "b" and 3
            // sub-items give "a#b3" followed by the QING pay type value.
            final String watchSharedPreKey = origin.fuId + "#" + origin.fuName + fu2Size + PaymentParams.PayType.QING;
            long dadeWatchTime = VideoWatchPrefs.getInstance()
                    .getDadeWatchVideoTime(watchSharedPreKey);
            final boolean dadeNeedShowAd = AdShowUtils.needShowAd(dadeWatchTime);
            boolean isKaiguang = origin.isKaiguang() || origin.isJiachi();
            boolean isAdEnabled = GmAdManager.Companion.getInstanceLazy().isAdEnabled();

            // Freeze depends only on origin and shared state, so it is the same for every order.
            // When a watch time is recorded, AdShowUtils says no ad is needed, ads are enabled,
            // and origin is neither kaiguang nor jiachi, every order is skipped and the result is
            // empty.
            boolean freeze = dadeWatchTime != 0L && !dadeNeedShowAd && isAdEnabled;
            freeze = freeze && !isKaiguang;
            if (freeze) {
                continue;
            }

            fu2.setFlags(flags);
            fu2.setFuId(id);
            fu2.userLabel = origin.userLabel;
            fu2.jiachiNumber = jiachiNumber2;
            fu2.firstJiachiTime = firstJiachiTime;
            fu2.firstBuyTime = firstClickPayTime2;
            fu2.firstKaiGuangTime = firstClickPayKaiGuangTime;
            fu2.lastTime = lastTime;
            // The orderId shown is the fy_order_fill string followed by the server order id.
            String fillOrder = context.getString(R.string.fy_order_fill);
            fu2.orderId = fillOrder + order.getString("OrderMap_key_order_orderid");

            // 只处理类型和ID相同的灵符
            if (origin.getType() != fu2.getType() || origin.getId() != fu2.getId()) {
                continue;
            }
            boolean id_compared = false; // 表示判断是否判断过对比
            // Linear search over the entries; a hit merges this order into that entry and stops
            // the search.
            for (FuOrderEntry entry : datas) {
                // 每个灵符记录最新的数据
                if (!id.equals(entry.fuId)) {
                    continue;
                }
                // State flags only accumulate, so an entry seen first as qingfu and later as
                // kaiguang carries both.
                if (fu2.isQingfu()) {
                    entry.fu.setQingfu();
                }
                if (fu2.isKaiguang()) {
                    entry.fu.setKaiguang();
                }
                if (fu2.isJiachi()) {
                    entry.fu.setJiachi();
                }
                // 灵符 加持次數
                if (fu2.isJiachi()) {
                    // Only one branch runs, tried in the order jiachi, kaiguang, qingfu. A jiachi
                    // order sets the count to 1 if the entry had none, and otherwise copies this
                    // order's jiachiNumber.
                    if (entry.fu.jiachiNumber == 0) {
                        entry.fu.jiachiNumber = 1;
                    } else {
                        entry.fu.jiachiNumber = fu2.jiachiNumber;
                    }
                    if (entry.fu.firstJiachiTime == 0) {
                        // Each first-time field is set once, from the order's stored time or, when
                        // that is 0, its lastTime. For example, an entry firstKaiGuangTime of 0
                        // with order firstKaiGuang 0 and lastTime 200 gives 200.
                        entry.fu.firstJiachiTime = fu2.firstJiachiTime != 0 ? fu2.firstJiachiTime : fu2.lastTime;
                    }
                } else if (fu2.isKaiguang()) {
                    if (entry.fu.firstKaiGuangTime == 0) {
                        entry.fu.firstKaiGuangTime = fu2.firstKaiGuangTime != 0 ? fu2.firstKaiGuangTime : fu2.lastTime;
                    }
                } else if (fu2.isQingfu()) {
                    if (entry.fu.firstBuyTime == 0) {
                        entry.fu.firstBuyTime = fu2.firstBuyTime != 0 ? fu2.firstBuyTime : fu2.lastTime;
                    }
                }
                // lastTime keeps the largest value seen: entry 100 and order 200 give 200, while a
                // later order with 50 leaves 100.
                if (fu2.lastTime > entry.fu.lastTime) {
                    entry.fu.lastTime = fu2.lastTime != 0 ? fu2.lastTime : order.getCreateTime();
                }
                id_compared = true;
                break;
            }
            // For a new fuid the name is taken from the string array at index type minus 1, at
            // position id. The type from the flags must therefore be at least 1, and the id must
            // lie inside that array.
            if (!id_compared) {
                FuOrderEntry entry = new FuOrderEntry();
                String types[] = context.getResources().getStringArray(
                        FuTextTables.FU_NAME_ARRAYS[LingFu.getType(flags) - 1]);
                fu2.fuName = types[LingFu.getId(flags)];
                // A zero lastTime falls back to the order's create time before the first-time
                // fields use it.
                if (fu2.lastTime == 0) {
                    fu2.lastTime = order.getCreateTime();
                }
                entry.fu = fu2;
                entry.fuId = id;
                if (entry.fu.isJiachi()) {
                    // Here entry.fu is fu2 itself, so a zero count becomes 1 and any other count
                    // stays as stored.
                    if (entry.fu.jiachiNumber == 0) {
                        entry.fu.jiachiNumber = 1;
                    } else {
                        entry.fu.jiachiNumber = fu2.jiachiNumber;
                    }
                    if (entry.fu.firstJiachiTime == 0) {
                        entry.fu.firstJiachiTime = fu2.firstJiachiTime != 0 ? fu2.firstJiachiTime : fu2.lastTime;
                    }
                } else if (entry.fu.isKaiguang()) {
                    if (entry.fu.firstKaiGuangTime == 0) {
                        entry.fu.firstKaiGuangTime = fu2.firstKaiGuangTime != 0 ? fu2.firstKaiGuangTime : fu2.lastTime;
                    }
                } else if (entry.fu.isQingfu()) {
                    if (entry.fu.firstBuyTime == 0) {
                        entry.fu.firstBuyTime = fu2.firstBuyTime != 0 ? fu2.firstBuyTime : fu2.lastTime;
                    }
                }
                try {
                    // The label is read only from the first order of a fuid. If it is empty or
                    // fails to parse, the label copied from origin stays.
                    if (!TextUtils.isEmpty(labelstr)) {
                        UserLabel userLabel = UserLabel.toUserLabel(new JSONObject(labelstr));
                        entry.fu.userLabel = userLabel;
                    }
                } catch (JSONException e) {
                    DebugConfig.print("[findLingFus] json to userlabel err." + e.getMessage());
                }
                datas.add(entry);
            }
        }
        // Entries come back in first-seen order of fuid.
        return toLingFuList(datas);
    }

    private static List<LingFu> toLingFuList(List<FuOrderEntry> entries) {
        List<LingFu> result = new ArrayList<LingFu>();
        for (FuOrderEntry entry : entries) {
            result.add(entry.fu);
        }
        return result;
    }

    @SuppressWarnings("static-access")
    public static List<OrderMap> loadOrders(Context context) {
        // Returns the stored orders filed under this app's R.string.app_id.
        return OrderStore.queryOrders(context, context.getString(R.string.app_id));
    }

    /**
     * 找到灵符对应的标签
     */
    public static UserLabel findUserLabel(Context context, LingFu origin) {
        UserLabel userLabel = null;
        List<OrderMap> orders = loadOrders(context);
        LingFu fu2 = null;
        for (OrderMap order : orders) {
            if (fu2 == null) {
                fu2 = new LingFu();
            }
            fu2.reset();
            fu2.setFlags(order.getInt("OrderMap_key_order_flags"));
            String id = order.getString("OrderMap_key_order_fuid");
            // Stops at the first order matching type, id and origin's fuId. It returns null when
            // nothing matches, when that order's label is empty, or when parsing throws, because
            // the exception is swallowed.
            if (fu2.getType() == origin.getType()
                    && fu2.getId() == origin.getId() && id.equals(origin.getFuId())) {
                String labelstr = order.getString("OrderMap_key_order_label");
                try {
                    if (labelstr != null && !labelstr.isEmpty()) {
                        userLabel = UserLabel.toUserLabel(new JSONObject(labelstr));
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
        return userLabel;
    }
}
