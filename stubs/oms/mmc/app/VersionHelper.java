// Stand-in for the maker's app SDK (not served here): the registry of per-version helpers the screens look up by key.
package oms.mmc.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VersionHelper {
    private static final VersionHelper INSTANCE = new VersionHelper();
    private final Map<String, Object> helpers = new HashMap<>();

    public static VersionHelper getInstance() {
        return INSTANCE;
    }

    /** Registers what getVersion/getHelper hand out under key. */
    public void register(String key, Object helper) {
        helpers.put(key, helper);
    }

    public Object getVersion(Context context, String key) {
        return helpers.get(key);
    }

    public Object getHelper(Context context, String key) {
        return helpers.get(key);
    }
}
