package com.velviria.fengshui.pass.router.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.umeng.analytics.MobclickAgent;
import com.velviria.fengshui.lib_base.tracker.FragmentTracker;
import com.velviria.fengshui.lib_base.ui.BaseDisPlayActivity;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cesuan.talvavan.com.lib.model.CeSuanEntity;
import oms.mmc.repository.dto.model.AdClickModel;
import oms.mmc.web.WebIntentParams;

/**
 * The module router: opens each module's screen by its action name, web pages by their address and
 * block entries by their content type ("model" opens a module, "url"/"internal-url" a web page), and
 * counts the events through the analytics stand-in. A module screen gets the caller's data as the
 * string extra {@link #EXTRA_DATA}. An action whose screen is not in the app opens nothing.
 */
public final class EventTracker {
    public static final String EXTRA_DATA = "data";

    private static final EventTracker INSTANCE = new EventTracker();

    /** Action name to the activity it opens. */
    private static final Map<String, String> SCREENS = new HashMap<>();
    /** Action name to the page (a fragment) shown in the host screen. */
    private static final Map<String, String> PAGES = new HashMap<>();
    /** Action name to a routed path. */
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        SCREENS.put("gaojiLuopan", "com.velviria.fengshui.pass.ui.ChangeLuoPanActivity");
        SCREENS.put("superLuopan", "com.velviria.fengshui.pass.ui.ChangeLuoPanActivity");
        SCREENS.put("jiajv", "com.velviria.fengshui.pass.ui.JiaJvFengshuiActivity");
        SCREENS.put("jiajiv_fenghsui", "com.velviria.fengshui.pass.ui.JiaJvFengshuiActivity");
        SCREENS.put("mll", "com.velviria.fengshui.pass.ui.MaiLingLingActivity");
        SCREENS.put("xuankong", "com.velviria.fengshui.pass.ui.XuankongXinaoActivity");
        SCREENS.put("huangli", "com.velviria.huangli.activity.HuangliActivity");
        SCREENS.put("zeri", "com.velviria.huangli.activity.HuangliBuyActivity");
        SCREENS.put("bazi", "oms.mmc.app.baziyunshi.activity.WelcomeActivity");
        SCREENS.put("bazi_paipan", "oms.mmc.app.baziyunshi.activity.BaZiMainActivity");
        SCREENS.put("bazi_xiangpi", "oms.mmc.app.baziyunshi.activity.BaZiNewMainActivity");
        SCREENS.put("bazi_xuetang", "oms.mmc.app.baziyunshi.activity.BaziXuetangActivity");
        SCREENS.put("ziwei", "oms.mmc.fortunetelling.independent.ziwei.MainActivityNew");
        SCREENS.put("lingfu", "oms.mmc.fu.core.ui.FyChoiceActivity");
        SCREENS.put("mingdeng", "com.talvavan.mingdeng.activity.LampHomeActivity");
        PAGES.put("office", "com.velviria.fengshui.pass.ui.fragment.GongweiBuyFragment");
        PAGES.put("gongwei", "com.velviria.fengshui.pass.ui.fragment.GongweiBuyFragment");
        PAGES.put("huxing_fenxi", "com.velviria.fengshui.pass.ui.fragment.FslpHouseFragment");
        PAGES.put("caiweiLuopan", "com.velviria.huangli.fragment.LuopanFragment");
        PAGES.put("caiweiluopan", "com.velviria.huangli.fragment.LuopanFragment");
        ROUTES.put("luopan", "/compasss/buy_compass");
        ROUTES.put("buy_compass", "/compasss/buy_compass");
        ROUTES.put("vip", "/compasss/buy_compass");
        ROUTES.put("ljvip", "/compasss/buy_compass");
        ROUTES.put("liunian", "/fortune/fengshui_liunian");
    }

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public static void onEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void onEventWithTag(Context context, String event, String tag) {
        MobclickAgent.onEvent(context, event, tag);
    }

    /** Counts the action and opens its module. */
    public void track(Context context, String action, String data) {
        onEvent(context, action);
        openModule(context, action, data);
    }

    public void logEvent(Context context, String event, String data) {
        track(context, event, data);
    }

    /** Counts a finished order of a module (the data tells which, e.g. the year). */
    public void reportOrder(Context context, String module, String data) {
        onEventWithTag(context, module, data);
    }

    /**
     * Opens the screen of action; "yunshi" opens the module its data names. Returns whether a screen
     * was opened.
     */
    public boolean openModule(Context context, String action, String data) {
        if (context == null || TextUtils.isEmpty(action)) {
            return false;
        }
        if ("yunshi".equals(action)) {
            return !TextUtils.isEmpty(data) && openModule(context, data, "");
        }
        if (ROUTES.containsKey(action)) {
            return FragmentTracker.navigate(ROUTES.get(action));
        }
        String page = PAGES.get(action);
        if (page != null && context instanceof Activity && exists(page)) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_DATA, data);
            BaseDisPlayActivity.launch((Activity) context, null, classOf(page), bundle);
            return true;
        }
        String screen = SCREENS.get(action);
        if (screen == null || !exists(screen)) {
            return false;
        }
        Intent intent = new Intent().setClassName(context, screen).putExtra(EXTRA_DATA, data);
        if ("bazi_paipan".equals(action) && ContactManager.getInstance().getContact(false) == null) {
            return askPersonFirst(context, intent);
        }
        return start(context, intent);
    }

    /** The chart home shows the chosen person: with none chosen, the add-person screen first, then the chart once one is saved there. */
    private static boolean askPersonFirst(Context context, Intent chart) {
        Intent form = new Intent().setClassName(context, "oms.mmc.app.baziyunshi.activity.AddPersonActivity");
        if (!(context instanceof ComponentActivity)) {
            return start(context, form);
        }
        List<ActivityResultLauncher<Intent>> launcher = new ArrayList<>();
        launcher.add(((ComponentActivity) context).getActivityResultRegistry().register("bazi_paipan",
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.get(0).unregister();
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        start(context, chart);
                    }
                }));
        launcher.get(0).launch(form);
        return true;
    }

    /** Opens a web page in the app's browser screen. */
    public boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url) || !exists(BROWSER)) {
            return false;
        }
        WebIntentParams params = new WebIntentParams();
        params.setUrl(url);
        return start(context, new Intent().setClassName(context, BROWSER).putExtra(BROWSER_PARAMS, params));
    }

    /** Opens a banner's content: a web address or a module action. */
    public boolean openContent(Context context, String content) {
        if (content != null && (content.startsWith("http://") || content.startsWith("https://"))) {
            return openUrl(context, content);
        }
        return openModule(context, content, "");
    }

    public boolean openMaterial(Context context, CeSuanEntity.MaterialBean material) {
        return material != null && open(context, material.getContent_type(), material.getContent());
    }

    /** Opens what a tapped block entry points at, after counting its track point. */
    public boolean handleClick(Context context, AdClickModel click) {
        if (click == null) {
            return false;
        }
        if (!TextUtils.isEmpty(click.getTrackPoint())) {
            onEvent(context, click.getTrackPoint());
        }
        return open(context, click.getEventType(), click.getJumpTag());
    }

    private boolean open(Context context, String contentType, String content) {
        if ("url".equals(contentType) || "internal-url".equals(contentType)) {
            return openUrl(context, content);
        }
        return openContent(context, content);
    }

    private static final String BROWSER = "com.velviria.fengshui.pass.ui.WebBrowserActivity";
    private static final String BROWSER_PARAMS = "com_velviria_web_intent_params";

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean exists(String className) {
        return classOf(className) != null;
    }

    private static Class<?> classOf(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
