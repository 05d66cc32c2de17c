// Stand-in for the maker's app SDK (not served here): the registry of per-version helpers the screens look up by key.
package oms.mmc.app;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import oms.mmc.base.BaseActivity;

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

    /** A registered class gives a new instance each call, bound to the asking activity when it is a pay version. */
    public Object getVersion(Context context, String key) {
        Object helper = helpers.get(key);
        if (helper instanceof Class) {
            try {
                helper = ((Class<?>) helper).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (helper instanceof BaseActivity) {
                ((BaseActivity) helper).attach((Activity) context);
            }
        }
        return helper;
    }

    public Object getHelper(Context context, String key) {
        return helpers.get(key);
    }
}
