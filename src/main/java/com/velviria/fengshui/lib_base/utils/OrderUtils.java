/*
 * Static helpers over the OrderStore database: saving, listing and updating OrderMap rows, plus
 * creating an order that carries a house name, degrees and facing under the keys FengShuiOrderSync
 * later reads.
 */
package com.velviria.fengshui.lib_base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.R;

import java.util.List;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.util.DisplayUtils;

public class OrderUtils {

    public static void saveOrders(Context context, List<OrderMap> orderMaps) {
        OrderStore.saveOrders(context, orderMaps);
    }

    public static OrderMap createOrder(Context context, String orderId, String houseName, float degrees, String fw) {
        // The first argument is the current time in whole seconds plus "#", so 1234567 ms gives
        // "1234#". Two orders created within the same second get the same value.
        OrderMap localOrderMap = OrderMap.newInstance(System.currentTimeMillis() / 1000 + "#", context.getResources().getString(R.string.fslp_app_id));
        // An empty or null orderId leaves this key unset.
        if (!TextUtils.isEmpty(orderId)) {
            localOrderMap.putString("OrderMap_key_order_id", orderId);
        }
        localOrderMap.putString("OrderMap_key_order_note", houseName);
        localOrderMap.putFloat("OrderMap_key_order_deg", degrees);
        localOrderMap.putString("OrderMap_key_order_fw", fw);
        return localOrderMap;
    }

    public static List<OrderMap> getOrders(Context context) {
        return OrderStore.getOrders(context);
    }

    public static void updateOrder(Context context, OrderMap orderMap) {
        // Rewrites the row whose order_id matches, keeping the stored fingerprint, app id and
        // creation time and passing the current time in ms as the last value. If no row matches,
        // nothing changes.
        OrderStore.getDatabase(context).update(OrderStore.ORDER_TABLE, OrderStore.buildValues(orderMap.getOrderId(), orderMap, orderMap.getFingerPrint(), orderMap.getAppId(), orderMap.getCreateTime(), System.currentTimeMillis()), "order_id = ?", new String[]{orderMap.getOrderId()});
    }

    public static String getLocalizedString(Context mContext, String key) {
        return DisplayUtils.getStringByName(mContext, null, key);
    }
}
