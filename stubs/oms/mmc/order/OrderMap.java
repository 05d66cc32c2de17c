// Stand-in for the maker's order SDK (not served here): one locally stored order, a map of typed values.
package oms.mmc.order;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMap {
    private final String orderId;
    private final String appId;
    private final JSONObject values;

    OrderMap(String orderId, String appId, JSONObject values) {
        this.orderId = orderId;
        this.appId = appId;
        this.values = values;
    }

    public static OrderMap newInstance(String orderId, String appId) {
        return new OrderMap(orderId, appId, new JSONObject());
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAppId() {
        return appId;
    }

    public boolean getBoolean(String key) {
        return values.optBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return values.optBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        try {
            values.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    String toJson() {
        return values.toString();
    }
}
