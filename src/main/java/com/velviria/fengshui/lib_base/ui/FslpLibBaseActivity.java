/*
 * Base activity that turns ads off before the parent onCreate and the floating top view after it.
 * trackEvent sends analytics through CommonUtils with this activity as context.
 */
package com.velviria.fengshui.lib_base.ui;

import android.os.Bundle;

import com.velviria.fengshui.lib_base.utils.CommonUtils;

import oms.mmc.app.BaseMMCActionBarActivity;

public class FslpLibBaseActivity extends BaseMMCActionBarActivity {


    protected void trackEvent(String ... variavle) {
        CommonUtils.trackEvent(this, variavle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestAds(false);
        requestAdsSize(false);
        super.onCreate(savedInstanceState);
        requestFloatTopView(false);
    }

}
