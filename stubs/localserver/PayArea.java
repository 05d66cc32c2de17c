// Stand-in for the app's servers: pay channels, orders (kept in memory, never paid here: no store
// takes money) and the Play payment and verification steps.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

class PayArea extends Area {
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1);

    PayArea() {
        on("/pay/channels", request -> ok(new JSONObject().put("list", new JSONArray()
                .put(new JSONObject().put("id", "gp1").put("mark", "google_iap")))));
        on("/pay/order/create", request -> {
            JSONObject params = request.json();
            String id = "GM" + System.currentTimeMillis() + ids.getAndIncrement();
            JSONObject order = new JSONObject().put("order_id", id).put("app_id", params.optString("app_id"))
                    .put("user_id", params.optString("user_id")).put("record_id", params.optString("record_id"))
                    .put("products", params.optString("products", "[]")).put("is_paid", false);
            orders.put(id, order);
            return ok(order);
        });
        on("/pay/install", request -> ok(new JSONObject().put("id", "inst-" + request.param("device_id", ""))));
        on("/pay/order", request -> ok(order(request.param("order_id"))));
        on("/pay/google/payment", request -> {
            JSONObject order = order(request.param("order_id"));
            JSONArray products = new JSONArray(order.getString("products"));
            String sku = products.length() > 0 ? products.getJSONObject(0).optString("id") : "";
            return new JSONObject().put("iap_product", sku).put("payment_id", "pay-" + order.getString("order_id"));
        });
        Route verify = request -> {
            // Only a purchase the store confirmed would be paid; no store answers here.
            order(request.param("order_id"));
            return new JSONObject().put("result", "fail").put("msg", "purchase not confirmed by a store");
        };
        on("/pay/google/verify", verify);
        on("/pay/google/verify_subs", verify);
    }

    private JSONObject order(String id) {
        JSONObject order = id == null ? null : orders.get(id);
        if (order == null) {
            throw new Exchange.Failure(404, "no order " + id);
        }
        return order;
    }
}
