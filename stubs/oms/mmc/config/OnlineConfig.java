// Stand-in for the maker's online-config SDK: values pushed from the server by key; with nothing fetched, each caller's default.
package oms.mmc.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfig {
    private static final OnlineConfig INSTANCE = new OnlineConfig();
    private final Map<String, String> values = new HashMap<>();

    public static OnlineConfig getInstance() {
        return INSTANCE;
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
