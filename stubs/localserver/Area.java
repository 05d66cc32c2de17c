// Stand-in for the app's servers: one served area, its paths and their answers.
package localserver;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Area {
    /** An answer: a String, JSONObject or JSONArray (sent as JSON), bytes (sent as they are), or a thrown Exchange.Failure. */
    public interface Route {
        Object answer(Exchange request) throws Exception;
    }

    /** The envelope of the app's own services: {"status":"ok","data":data}. */
    protected static org.json.JSONObject ok(Object data) throws org.json.JSONException {
        return new org.json.JSONObject().put("status", "ok").put("data", data == null ? org.json.JSONObject.NULL : data);
    }

    final Map<String, Route> routes = new LinkedHashMap<>();

    /** Serves a path; a "*" segment matches any one segment (read it with request.segment(i)). */
    protected void on(String path, Route route) {
        routes.put(path, route);
    }

    Route find(String path) {
        Route exact = routes.get(path);
        if (exact != null) {
            return exact;
        }
        String[] parts = path.split("/");
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String[] pattern = e.getKey().split("/");
            if (pattern.length != parts.length || !e.getKey().contains("*")) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                match = pattern[i].equals("*") || pattern[i].equals(parts[i]);
            }
            if (match) {
                return e.getValue();
            }
        }
        return null;
    }
}
