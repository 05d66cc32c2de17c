package com.velviria.fengshui.pass;

import com.velviria.fengshui.lib_base.utils.FslpGlideImageLoader;
import com.velviria.fengshui.pass.pay.GmPayActivity;
import com.velviria.fengshui.pass.ui.NotifyReceiver;
import com.velviria.fengshui.pass.ui.OrderNotifyReceiver;

import oms.mmc.app.VersionHelper;
import oms.mmc.fast.base.imageloader.ImageLoaderManager;
import oms.mmc.fast.base.util.DisplayUtil;
import oms.mmc.fu.core.config.price.PriceVersion;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiApplication;

/**
 * The app's one Application: sets up what the screens share before the first one opens.
 */
public class FslpApplication extends ZiWeiApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayUtil.init(this);
        ImageLoaderManager.getInstance().setImageLoader(new FslpGlideImageLoader());
        NotifyReceiver.sendNotifyBroadcast(this);
        OrderNotifyReceiver.scheduleAlarm(this);
        VersionHelper.getInstance().register("fy_ver_pay", GmPayActivity.class);
        VersionHelper.getInstance().register("fy_ver_price", new PriceVersion());
    }

    /** Whether paid features are offered in this build. */
    public boolean isFeatureEnabled() {
        return true;
    }
}
