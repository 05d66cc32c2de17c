// Stand-in for the app's servers: person (contact) records of each owner (kept in memory), with the
// services that orders bound to them (bound after a purchase, or named by an uploaded order).
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

class PersonRecordsArea extends Area {
    /** Each entry: {owner, type, record}. */
    private final List<JSONObject> rows = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);

    PersonRecordsArea() {
        on("/pay/records/add", request -> {
            JSONObject record = new JSONObject(request.param("record", "{}"));
            String id = String.valueOf(ids.getAndIncrement());
            record.put("id", id);
            synchronized (rows) {
                rows.add(new JSONObject().put("owner", request.param("owner")).put("type", request.param("type"))
                        .put("record", record));
            }
            return ok(new JSONObject().put("id", id));
        });
        on("/pay/records", request -> {
            List<JSONObject> mine = new ArrayList<>();
            synchronized (rows) {
                for (JSONObject row : rows) {
                    if (row.getString("owner").equals(request.param("owner"))
                            && row.getString("type").equals(request.param("type", row.getString("type")))) {
                        mine.add(row.getJSONObject("record"));
                    }
                }
            }
            int size = Math.max(1, request.intParam("size", 15));
            int page = Math.max(1, request.intParam("page", 1));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                list.put(mine.get(i));
            }
            JSONObject meta = new JSONObject().put("page", new JSONObject().put("current", page)
                    .put("total_page", (mine.size() + size - 1) / size));
            return ok(new JSONObject().put("list", list).put("meta", meta));
        });
        on("/pay/records/services", request -> {
            JSONArray services = new JSONArray(request.param("services", "[]"));
            for (int i = 0; i < services.length(); i++) {
                services.getJSONObject(i).put("order_id", request.param("order_id"));
            }
            return ok(bind(request.param("record_id"), services));
        });
        on("/pay/orders/import", request -> {
            JSONArray orders = new JSONArray(request.param("orders", "[]"));
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                JSONArray products = order.optJSONArray("products");
                JSONArray services = new JSONArray();
                for (int j = 0; products != null && j < products.length(); j++) {
                    JSONObject product = products.getJSONObject(j);
                    services.put(new JSONObject().put("name", product.optString("id"))
                            .put("params", product.optJSONObject("parameters")).put("order_id", order.optString("order_id")));
                }
                bind(order.optString("record_id"), services);
            }
            return new JSONObject().put("jobs", "1");
        });
        on("/pay/records/delete", request -> {
            int deleted = 0;
            synchronized (rows) {
                for (int i = rows.size() - 1; i >= 0; i--) {
                    JSONObject row = rows.get(i);
                    if (row.getString("owner").equals(request.param("owner"))
                            && row.getJSONObject("record").getString("id").equals(request.param("id"))) {
                        rows.remove(i);
                        deleted++;
                    }
                }
            }
            return ok(deleted);
        });
    }

    /** Adds the services to the record's list; the number of records found (0 or 1). */
    private int bind(String recordId, JSONArray services) throws org.json.JSONException {
        synchronized (rows) {
            for (JSONObject row : rows) {
                JSONObject record = row.getJSONObject("record");
                if (record.getString("id").equals(recordId)) {
                    JSONObject held = record.optJSONObject("services");
                    if (held == null) {
                        held = new JSONObject().put("list", new JSONArray());
                        record.put("services", held);
                    }
                    for (int i = 0; i < services.length(); i++) {
                        held.getJSONArray("list").put(services.get(i));
                    }
                    return 1;
                }
            }
        }
        return 0;
    }
}
