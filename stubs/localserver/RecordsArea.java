// Stand-in for the app's servers: purchased-service records and saved house directions (kept in memory).
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

class RecordsArea extends Area {
    private final List<JSONObject> records = new ArrayList<>();
    private final List<JSONObject> houses = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1);

    RecordsArea() {
        on("/fengshui/records", request -> ok(copy(records)));
        on("/fengshui/records/upload", request -> upload(request));
        on("/fengshui/records/upload_old", request -> upload(request));
        on("/fengshui/house/sync", request -> {
            JSONArray sent = new JSONArray(request.body());
            for (int i = 0; i < sent.length(); i++) {
                JSONObject house = sent.getJSONObject(i);
                float degree = Float.parseFloat(house.optString("precise_degrees", house.optString("degrees", "0")));
                addHouse(house.optString("house_name"), (int) (((degree % 360 + 360 + 22.5f) % 360) / 45), degree, 0, "");
            }
            return ok(sent.length());
        });
        on("/fengshui/house/records", request -> {
            int size = request.intParam("size", 10);
            int from = (request.intParam("page", 1) - 1) * size;
            JSONArray page = new JSONArray();
            synchronized (houses) {
                for (int i = houses.size() - 1 - from; i >= 0 && page.length() < size; i--) {
                    page.put(houses.get(i));
                }
            }
            return ok(page);
        });
        on("/fengshui/house/add", request -> ok(addHouse(request.param("name", ""), request.intParam("fangwei", 0),
                Float.parseFloat(request.param("degree", "0")), request.intParam("type", 0), request.param("image", ""))));
        on("/fengshui/house/delete", request -> {
            synchronized (houses) {
                if (!houses.removeIf(h -> h.optString("id").equals(request.param("id")))) {
                    throw new Exchange.Failure(404, "no record " + request.param("id"));
                }
            }
            return ok(null);
        });
    }

    private Object upload(Exchange request) throws Exception {
        JSONArray sent = request.json().getJSONArray("records");
        synchronized (records) {
            for (int i = 0; i < sent.length(); i++) {
                JSONObject record = sent.getJSONObject(i);
                // The digests name a record (its order, service and position) and its service.
                String service = record.optString("service");
                records.add(record.put("service_digest", md5(service)).put("extend_digest",
                        md5(record.optString("order_sn") + "|" + service + "|" + record.optString("extend_info"))));
            }
        }
        return ok(true);
    }

    private JSONObject addHouse(String name, int fangwei, float degree, int type, String image) throws Exception {
        JSONObject house = new JSONObject().put("id", String.valueOf(ids.getAndIncrement())).put("name", name)
                .put("fangwei", fangwei).put("degree", degree).put("type", type).put("image", image)
                .put("created_at", System.currentTimeMillis() / 1000);
        synchronized (houses) {
            houses.add(house);
        }
        return house;
    }

    private static JSONArray copy(List<JSONObject> list) {
        synchronized (list) {
            return new JSONArray(list);
        }
    }

    private static String md5(String text) throws Exception {
        byte[] hash = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new java.math.BigInteger(1, hash));
    }
}
