// Stand-in for the maker's pay SDK (not served here): the user's orders kept on the order server
// (the app server's /pay/orders paths), fetched and uploaded synchronously.
package oms.mmc.pay;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PayOrderManager {
    private static PayOrderManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized PayOrderManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayOrderManager();
        }
        return instance;
    }

    public static class Extend {
        private final String content;

        Extend(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    public static class OrderRecord {
        private final String orderId;
        private final String importType;
        private final Extend extend;

        OrderRecord(String orderId, String importType, String content) {
            this.orderId = orderId;
            this.importType = importType;
            this.extend = new Extend(content);
        }

        public String getOrderId() {
            return orderId;
        }

        public String getImportType() {
            return importType;
        }

        public Extend getExtend() {
            return extend;
        }
    }

    public static class OrderData {
        private final String mark;
        private final List<OrderRecord> orders;

        OrderData(String mark, List<OrderRecord> orders) {
            this.mark = mark;
            this.orders = orders;
        }

        public String getMark() {
            return mark;
        }

        public List<OrderRecord> getOrders() {
            return orders;
        }
    }

    /** One local order to put on the server: who, which product and what it bought. */
    public static class SyncOrder {
        final String orderId;
        final String userId;
        final String productId;
        final String productCode;
        final MMCPayController.ServiceContent content;

        public SyncOrder(String orderId, String userId, String productId, String productCode,
                         MMCPayController.ServiceContent content) {
            this.orderId = orderId;
            this.userId = userId;
            this.productId = productId;
            this.productCode = productCode;
            this.content = content;
        }
    }

    /** The answer of the callback query. */
    public abstract static class QueryCallback<T> {
        public abstract void onResult(T result);
    }

    /** One paid order of the order server: which app and service, what it holds and when it was paid. */
    public static class OrderContentData {
        private final JSONObject json;

        OrderContentData(JSONObject json) {
            this.json = json;
        }

        public String getOrderId() {
            return json.optString("order_id");
        }

        public String getAppId() {
            return json.optString("app_id");
        }

        public String getModule() {
            return json.optString("module");
        }

        public String getServiceId() {
            return json.optString("service_id");
        }

        public MMCPayController.ServiceContent getServiceContent() {
            return new MMCPayController.ServiceContent(json.optInt("content_type"), json.optString("content"));
        }

        public long getPayTime() {
            return json.optLong("pay_time");
        }

        public long getCreatedTime() {
            return json.optLong("created_time");
        }
    }

    public static class OrderQueryResult {
        private final List<OrderContentData> orderContentDatas;

        OrderQueryResult(List<OrderContentData> orderContentDatas) {
            this.orderContentDatas = orderContentDatas;
        }

        public List<OrderContentData> getOrderContentDatas() {
            return orderContentDatas;
        }
    }

    /**
     * The paid orders of the user (or of the device when nobody is signed in) for the product, handed to
     * the callback; null when the server cannot be reached.
     */
    public void queryOrders(String userId, String orderId, String deviceId, String productId, String channel,
                            QueryCallback<OrderQueryResult> callback) {
        HttpUrl.Builder url = url("/pay/orders").newBuilder().addQueryParameter("paid", "1")
                .addQueryParameter("product_id", productId)
                .addQueryParameter("user_id", userId == null ? "" : userId)
                .addQueryParameter("device_id", deviceId);
        if (orderId != null) url.addQueryParameter("order_id", orderId);
        OrderQueryResult result = null;
        try (Response response = client.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                JSONArray orders = new JSONObject(response.body().string()).optJSONArray("orders");
                List<OrderContentData> list = new ArrayList<>();
                for (int i = 0; orders != null && i < orders.length(); i++) {
                    list.add(new OrderContentData(orders.getJSONObject(i)));
                }
                result = new OrderQueryResult(list);
            }
        } catch (IOException | JSONException e) {
            result = null;
        }
        callback.onResult(result);
    }

    private static HttpUrl url(String path) {
        return HttpUrl.get(LocalServer.baseUrl() + path);
    }

    /** The orders of the user or device for the product; null when the server cannot be reached. */
    public OrderData queryOrders(String fuId, String orderId, String userId, String productId, String deviceId) {
        HttpUrl.Builder url = url("/pay/orders").newBuilder()
                .addQueryParameter("product_id", productId)
                .addQueryParameter("user_id", userId == null ? "" : userId)
                .addQueryParameter("device_id", deviceId);
        if (orderId != null) url.addQueryParameter("order_id", orderId);
        try (Response response = client.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            JSONObject json = new JSONObject(response.body().string());
            List<OrderRecord> list = new ArrayList<>();
            JSONArray orders = json.optJSONArray("orders");
            for (int i = 0; orders != null && i < orders.length(); i++) {
                JSONObject o = orders.getJSONObject(i);
                list.add(new OrderRecord(o.optString("order_id"), o.optString("import_type"), o.optString("content")));
            }
            return new OrderData(json.optString("mark"), list);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public boolean uploadOrders(String productId, String a, String b, String userId, List<SyncOrder> orders) {
        JSONArray array = new JSONArray();
        for (SyncOrder o : orders) {
            JSONObject json = new JSONObject();
            try {
                json.put("order_id", o.orderId == null ? "" : o.orderId);
                json.put("product_code", o.productCode);
                json.put("content", o.content.getContent());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            array.put(json);
        }
        FormBody body = new FormBody.Builder().add("product_id", productId)
                .add("user_id", userId == null ? "" : userId).add("orders", array.toString()).build();
        try (Response response = client.newCall(new Request.Builder().url(url("/pay/orders/upload")).post(body).build()).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            return false;
        }
    }
}
