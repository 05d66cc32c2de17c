// Stand-in for the almanac library's set-up (com.velviria.alg.huangli): the served cn.6tail lunar package needs no data loaded, so this only keeps the application context.
package com.velviria.alg.huangli.core;

import android.content.Context;

public class HuangliInit {
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) appContext = context.getApplicationContext();
    }

    public static void initialize(Context context) {
        init(context);
    }

    public static Context getContext() {
        return appContext;
    }
}
