package com.velviria.fengshui.pass.utils;

import android.app.Activity;

import com.velviria.fengshui.lib_base.ui.BaseDisPlayActivity;

/**
 * Opens the feng-shui pages shown in the fragment host screen (a page not in the app opens nothing).
 */
public class PageLauncher {
    private static final String RECORDS = "com.velviria.fengshui.pass.ui.fragment.FengshuiRecordFragment";

    /** The records: bought directions and saved houses (the page has its own title bar). */
    public static void openFengshuiRecord(Activity activity) {
        try {
            BaseDisPlayActivity.launch(activity, null, Class.forName(RECORDS), null);
        } catch (ClassNotFoundException e) {
            // the records page is not part of this build
        }
    }
}
