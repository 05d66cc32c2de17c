// Stand-in for the maker's online-config SDK: values pushed from the server by key, fetched from the config server (update); a key it does not hold gives the caller's default.
package oms.mmc.config;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import localserver.LocalServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OnlineConfig {
    private static final OnlineConfig INSTANCE = new OnlineConfig();
    private final Map<String, String> values = new HashMap<>();

    public static OnlineConfig getInstance() {
        return INSTANCE;
    }

    /** Fetches every value from the config server; when that fails, the values held stay. */
    public void update(Context context) {
        Request request = new Request.Builder().url(LocalServer.baseUrl() + "/config/online").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.get(key).toString());
            }
        } catch (Exception e) {
            // no server: the callers keep their defaults
        }
    }

    public String getValue(Context context, String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }

    public String getString(Context context, String key, String defaultValue) {
        return getValue(context, key, defaultValue);
    }

    public String getKey(Context context, String key, String defaultValue) {
        return getValue(context, key, defaultValue);
    }
}
