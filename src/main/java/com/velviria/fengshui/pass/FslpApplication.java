/*
 * Runs once when the process starts. After the parent application's setup, it sets up display
 * helpers, online settings, ads, Firebase, the image loader and the two reminders. It then
 * registers pay and price handlers with VersionHelper and gives the lamp module a callback that
 * sends its navigation through EventTracker. Ads are gated by a controller that checks VIP status
 * on each call, and the screens' shared settings live in the "Config" preferences.
 */
package com.velviria.fengshui.pass;

import android.app.Activity;
import android.content.SharedPreferences;

import com.talvavan.mingdeng.AppContext;
import com.talvavan.pay.PayManager;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.lib_base.gm.GmAdManager;
import com.velviria.fengshui.lib_base.utils.FslpGlideImageLoader;
import com.velviria.fengshui.pass.pay.GmPayActivity;
import com.velviria.fengshui.pass.pay.ziwei.ZiweiPayHandler;
import com.velviria.fengshui.pass.module.service.CustomerService;
import com.velviria.fengshui.pass.router.tracker.EventTracker;
import com.velviria.fengshui.pass.ui.NotifyReceiver;
import com.velviria.fengshui.pass.ui.OrderNotifyReceiver;

import oms.mmc.app.VersionHelper;
import oms.mmc.fast.base.imageloader.ImageLoaderManager;
import oms.mmc.fast.base.util.DisplayUtil;
import oms.mmc.gmad.AdManager;
import oms.mmc.gmad.FireBaseManager;
import oms.mmc.util.OnlineConfig;
import oms.mmc.fu.core.config.price.PriceVersion;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiApplication;

/**
 * The app's one Application: sets up what the screens share before the first one opens.
 */
public class FslpApplication extends ZiWeiApplication {

    @Override
    public void onCreate() {
        // The parent's setup runs first so that everything below starts on top of it.
        super.onCreate();
        DisplayUtil.init(this);
        OnlineConfig.update(this); // the server's settings, fetched once a start
        AdManager.Companion.getInstance().initAd(this);
        // The lambda builds a new CityCache each time isEnabled is asked, so the VIP state is read
        // at every check rather than once at start; a VIP user gets false, meaning no ads.
        GmAdManager.Companion.getInstanceLazy().setController(() -> !new CityCache(this).isVip());
        FireBaseManager.Companion.getInstance().init(this);
        ImageLoaderManager.getInstance().setImageLoader(new FslpGlideImageLoader());
        NotifyReceiver.sendNotifyBroadcast(this);
        OrderNotifyReceiver.scheduleAlarm(this);
        // These three registrations pair a key with a pay activity class, a price object and a
        // ziwei pay handler class.
        VersionHelper.getInstance().register("fy_ver_pay", GmPayActivity.class);
        VersionHelper.getInstance().register("fy_ver_price", new PriceVersion());
        VersionHelper.getInstance().register("ziwei_pay_version_helper", ZiweiPayHandler.class);
        // Starts the lamp module with an app id string and LampCallback, through which it opens
        // the app's pages.
        AppContext.getInstance().init("10282", true, new LampCallback(), null);
        // The pay module's customer-service requests are handed to CustomerService.open.
        PayManager.setPayService(CustomerService::open);
    }

    /** The lamp module's way to the app's modules, web pages and VIP page: the router. */
    private static class LampCallback implements AppContext.Callback {
        @Override
        public void openModule(Activity activity, String module, String data) {
            EventTracker.getInstance().openModule(activity, module, data);
        }

        @Override
        public void openUrl(Activity activity, String url) {
            EventTracker.getInstance().openUrl(activity, url);
        }

        @Override
        public void openVip(Activity activity, String data) {
            // VIP has no route of its own: it is opened as the module named "vip", with the
            // caller's data.
            EventTracker.getInstance().openModule(activity, "vip", data);
        }
    }

    /** Whether paid features are offered in this build. */
    public boolean isFeatureEnabled() {
        // This is fixed at true, so every build offers paid features.
        return true;
    }

    /** The settings the screens keep (guide shown, tips), one store for the app. */
    public SharedPreferences getSettingsPreferences() {
        // Every caller gets the same store, named "Config", so keys written by one screen are seen
        // by all the others.
        return getSharedPreferences("Config", MODE_PRIVATE);
    }
}
