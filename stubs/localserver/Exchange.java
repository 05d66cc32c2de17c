// Stand-in for the app's servers: one request (method, path, query and form parameters, body).
package localserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Exchange {
    /** Thrown by a route to answer with an HTTP error. */
    public static final class Failure extends RuntimeException {
        final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpExchange exchange;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String body = "";

    Exchange(HttpExchange exchange) {
        this.exchange = exchange;
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    /** The i-th segment of the path (0 is the first after the leading slash). */
    public String segment(int i) {
        return path().substring(1).split("/")[i];
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String body() {
        return body;
    }

    /** A query or form parameter (the last value given), or null. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public Map<String, String> params() {
        return params;
    }

    /** The body as a JSON object, or the parameters as one when the body is a form. */
    public JSONObject json() throws Exception {
        return body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject(params);
    }

    void answer(List<Area> areas) throws java.io.IOException {
        int status = 200;
        String reply;
        byte[] raw = null;
        try {
            read();
            Area.Route route = null;
            for (Area area : areas) {
                route = route != null ? route : area.find(path());
            }
            if (route == null) {
                throw new Failure(404, "no such path: " + path());
            }
            Object answer = route.answer(this);
            reply = answer == null ? "" : answer.toString();
            raw = answer instanceof byte[] ? (byte[]) answer : null;
        } catch (Failure f) {
            status = f.status;
            reply = "{\"status\":" + status + ",\"msg\":" + JSONObject.quote(f.getMessage()) + "}";
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] bytes = raw != null ? raw : reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void read() throws java.io.IOException {
        parse(exchange.getRequestURI().getRawQuery());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        body = out.toString("UTF-8");
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
