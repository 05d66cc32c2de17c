// Stand-in for the maker's order SDK (not served here): one locally stored order, a map of typed values.
package oms.mmc.order;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMap {
    private final String orderId;
    private final String appId;
    private final JSONObject values;
    String fingerPrint;
    long createTime;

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

    public int getInt(String key) {
        return values.optInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return values.optInt(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return (float) values.optDouble(key, defaultValue);
    }

    public long getLong(String key) {
        return values.optLong(key, 0L);
    }

    public String getString(String key) {
        return values.optString(key, "");
    }

    public String getString(String key, String fallback) {
        return values.has(key) ? values.optString(key) : fallback;
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putFloat(String key, float value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    /** When the order was first stored (0 before). */
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        return "OrderMap[" + orderId + ", " + appId + ", " + values + "]";
    }

    String toJson() {
        return values.toString();
    }
}
