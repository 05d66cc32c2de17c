package com.velviria.fengshui.lib_base.tracker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the screen the user is on and opens the routed pages (the paths the screens declare with
 * {@code @Route}) from it.
 */
public final class FragmentTracker {
    private static final Map<String, String> ROUTES = new HashMap<>();
    private static WeakReference<Activity> current = new WeakReference<>(null);

    static {
        ROUTES.put("/compasss/buy_compass", "oms.mmc.fslp.compass.ui.activity.BuyCompassActivity");
        ROUTES.put("/compasss/make_correct", "oms.mmc.fslp.compass.ui.activity.MakeCompassCorrectActivity");
        ROUTES.put("/compasss/help", "oms.mmc.fslp.compass.ui.activity.CompassHelpActivity");
        ROUTES.put("/fortune/fengshui_liunian", "oms.mmc.fortune.ui.activity.LiuNianActivity");
        ROUTES.put("/fortune/fengshui_liunian_fenxi", "oms.mmc.fortune.ui.activity.LiuNianAnalysisActivity");
        ROUTES.put("/fortune/mll_fortune", "oms.mmc.fortune.ui.activity.MaiLingLingYunChengActivity");
    }

    private FragmentTracker() {
    }

    public static void register(Activity activity) {
        current = new WeakReference<>(activity);
    }

    /** Page views are counted by the analytics stand-in, which keeps nothing. */
    public static void track(Fragment fragment) {
    }

    /** Opens the page routed at path; false when no page is routed there or nothing is on screen. */
    public static boolean navigate(String path) {
        Activity activity = current.get();
        String target = ROUTES.get(path);
        if (activity == null || target == null) {
            return false;
        }
        try {
            activity.startActivity(new Intent(activity, Class.forName(target)));
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
