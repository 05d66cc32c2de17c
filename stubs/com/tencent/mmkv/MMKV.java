// Stand-in for MMKV (its native library cannot load on the JVM): named key-value stores kept in memory.
package com.tencent.mmkv;

import java.util.HashMap;
import java.util.Map;

/**
 * Each store lives only in this process's memory and the mode argument is ignored, unlike MMKV,
 * which keeps each store in a file.
 */
public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static final Map<String, MMKV> STORES = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized MMKV mmkvWithID(String id, int mode) {
        MMKV store = STORES.get(id);
        if (store == null) {
            store = new MMKV();
            STORES.put(id, store);
        }
        return store;
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : defaultValue;
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public synchronized boolean encode(String key, long value) {
        values.put(key, value);
        return true;
    }

    public synchronized boolean encode(String key, boolean value) {
        values.put(key, value);
        return true;
    }
}
