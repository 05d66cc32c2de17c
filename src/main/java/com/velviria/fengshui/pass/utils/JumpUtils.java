package com.velviria.fengshui.pass.utils;

import android.content.Context;
import android.content.Intent;

import com.velviria.fengshui.lib_base.impl.CommonData;
import com.velviria.fengshui.pass.router.tracker.EventTracker;

/**
 * Opens other screens from the yearly feng-shui screens.
 */
public class JumpUtils {

    public static void openBaZi(Context context) {
        EventTracker.getInstance().openModule(context, "bazi", "");
    }

    /** The yearly analysis of one direction ("extra_data") in a year ("extra_data_2"). */
    public static void openFangXiang(Context context, CommonData.FangXiang fangXiang, int year) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, "oms.mmc.fortune.ui.activity.LiuNianAnalysisActivity");
        intent.putExtra("extra_data", fangXiang);
        intent.putExtra("extra_data_2", year);
        context.startActivity(intent);
    }
}
