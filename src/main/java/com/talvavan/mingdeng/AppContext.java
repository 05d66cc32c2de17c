package com.talvavan.mingdeng;

import android.app.Activity;

import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.model.MyLampModel;

/**
 * What the host app tells the lamp module: its app id, its settings, and the callbacks through
 * which the module opens the app's other modules, web pages and VIP page. The app sets it up at
 * its start.
 */
public class AppContext {

    public interface Callback {
        void openModule(Activity activity, String module, String data);

        void openUrl(Activity activity, String url);

        void openVip(Activity activity, String data);
    }

    /**
     * Offers a lit lamp to a deity; only an app of type "2000" has one.
     */
    public interface GongfengHandler {
        void openGongfeng(Activity activity, LampModel lamp, MyLampModel myLamp);
    }

    private static final AppContext instance = new AppContext();

    private String appId = "";
    private boolean vipDialogEnabled;
    private Callback callback;
    private GongfengHandler gongfengHandler;

    public static AppContext getInstance() {
        return instance;
    }

    public void init(String appId, boolean vipDialogEnabled, Callback callback, GongfengHandler gongfengHandler) {
        this.appId = appId;
        this.vipDialogEnabled = vipDialogEnabled;
        this.callback = callback;
        this.gongfengHandler = gongfengHandler;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Sent as "nofilter" with the lamp list: "0" lets the service leave out the lamps it hides.
     */
    public String getNoFilter() {
        return "0";
    }

    /**
     * Whether lamp texts get the softer wording of TextReplacer; this app shows them as written.
     */
    public boolean shouldLocalize() {
        return false;
    }

    public boolean isVipDialogEnabled() {
        return vipDialogEnabled;
    }

    public Callback getCallback() {
        return callback;
    }

    public GongfengHandler getGongfengHandler() {
        return gongfengHandler;
    }
}
