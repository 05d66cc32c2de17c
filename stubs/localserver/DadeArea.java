// Stand-in for the app's servers: the talisman module's paths (signed labels, request counts, order
// deletion) and the order server's list and upload of a user's orders.
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DadeArea extends Area {
    private final Map<String, String> labels = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();

    DadeArea() {
        on("/dade/label", request -> {
            String fuId = request.param("fuid", "");
            if (fuId.isEmpty()) {
                return new JSONObject().put("code", 0).put("msg", "fuid missing");
            }
            synchronized (labels) {
                if (labels.put(fuId, request.param("label", "")) == null) {
                    counts.merge(request.param("name", ""), 1, Integer::sum);
                }
            }
            return new JSONObject().put("code", 1).put("msg", "ok");
        });
        on("/dade/buy_count", request -> {
            synchronized (labels) {
                Integer n = counts.get(request.param("name", ""));
                return new JSONObject().put("buy_num", n == null ? 0 : n);
            }
        });
        on("/dade/order/delete", request -> {
            String content = new String(Base64.getDecoder().decode(request.param("content", "")), StandardCharsets.UTF_8);
            JSONArray ids = new JSONObject(content).getJSONArray("order_array");
            synchronized (orders) {
                for (int i = 0; i < ids.length(); i++) {
                    String id = ids.getString(i);
                    orders.removeIf(o -> o.optString("order_id").equals(id));
                }
            }
            return new JSONObject().put("code", 1).put("msg", "ok");
        });
        on("/pay/orders", request -> {
            JSONArray list = new JSONArray();
            synchronized (orders) {
                for (JSONObject o : orders) {
                    if (o.optString("user_id").equals(request.param("user_id", ""))
                            && o.optString("product_id").equals(request.param("product_id", ""))
                            && (request.param("paid", "").isEmpty() || PaidOrders.productOf(o.optString("order_id")) != null)) {
                        list.put(o);
                    }
                }
            }
            return new JSONObject().put("mark", String.valueOf(list.toString().hashCode())).put("orders", list);
        });
        on("/pay/orders/upload", request -> {
            JSONArray list = new JSONArray(request.param("orders", "[]"));
            synchronized (orders) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject o = list.getJSONObject(i);
                    o.put("user_id", request.param("user_id", "")).put("product_id", request.param("product_id", ""))
                            .put("import_type", "dadefuyun");
                    orders.add(o);
                }
            }
            return new JSONObject().put("code", 1);
        });
    }
}
