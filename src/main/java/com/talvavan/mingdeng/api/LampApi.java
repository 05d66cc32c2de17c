/*
 * Builds and sends the lamp app's HTTP calls through OkGo, one static method per endpoint, each
 * handing the server's response to the caller's callback. Most endpoints sit under
 * ApiUrls.LAMP_BASE_URL, while the coupon and first-VIP-order calls post to a fixed host and
 * authenticate with the login token in an X-ACCESS-TOKEN header. Identity is read from
 * LoginManager at call time. Several methods send the user id when logged in and an empty string
 * otherwise, and fetchUserList and checkAppUpdate also add the app id, version name and device id.
 * Two list fetches go through OkGo's cache with a two-hour lifetime.
 */
package com.talvavan.mingdeng.api;

import android.content.Context;

import com.talvavan.mingdeng.AppContext;
import com.talvavan.mingdeng.config.ApiUrls;
import com.talvavan.mingdeng.model.GroupLampModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.velviria.talvavan.login.core.LoginManager;

import java.util.List;
import java.util.Map;

import oms.mmc.util.AppVersionUtil;
import oms.mmc.util.DeviceUtil;

public class LampApi {

    /**
     * The type field is "create" when create is true and "update" otherwise. buy_time carries
     * order_time unchanged.
     */
    public static void submitLampOrder(String orderId, String lampId, String listId, String order_time,
                                       boolean create, StringCallback callback) {
        PostRequest<String> request = OkGo.<String>post(ApiUrls.LAMP_BASE_URL + "/api/v2/user/lamp")
                .params("order_id", orderId)
                .params("lamp_id", lampId)
                .params("list_id", listId)
                .params("type", create ? "create" : "update")
                .params("user_id", LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserInfo().getUserId() : "")
                .params("buy_time", order_time);
        request.execute(callback);
    }

    /**
     * Posts lampInfo as given under lamp_info, next to the order id and user id. The string is
     * neither built nor checked here.
     */
    public static void uploadLampInfo(String orderId, String lampInfo, StringCallback callback) {
        PostRequest<String> request = OkGo.<String>post(ApiUrls.LAMP_BASE_URL + "/api/v2/user/lamps")
                .params("order_id", orderId)
                .params("user_id", LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserInfo().getUserId() : "")
                .params("lamp_info", lampInfo);
        request.execute(callback);
    }

    public static void fetchUserLamp(StringCallback callback) {
        // Queries ApiUrls.TREASURE_API_URL rather than the lamp base URL, with type fixed to lamp.
        // The user id is read straight from LoginManager's user info.
        GetRequest<String> request = OkGo.<String>get(ApiUrls.TREASURE_API_URL)
                .params("type", "lamp")
                .params("user_id", LoginManager.getInstance().getUserInfo().getUserId());
        request.execute(callback);
    }

    public static void fetchPublicActivity(Context context, StringCallback callback) {
        GetRequest<String> request = OkGo.<String>get(ApiUrls.LAMP_BASE_URL +
                "/api/v2/activity/public");
        request.execute(callback);
    }

    public static void fetchLampPacks(JsonCallback<List<GroupLampModel>> callback) {
        // The cache time is in milliseconds: 7,200,000 / 1000 / 3600 = 2 hours before a cached
        // pack list expires.
        GetRequest<List<GroupLampModel>> request = OkGo.<List<GroupLampModel>>get(ApiUrls.LAMP_BASE_URL +
                "/api/v2/packs").cacheMode(CacheMode.LING_JI_CACHE).cacheTime(7200000L);
        request.execute(callback);
    }

    public static void fetchLampList(StringCallback callback) {
        GetRequest<String> request = OkGo.<String>get(ApiUrls.LAMP_BASE_URL +
                "/api/v2/lamp/list");
        // nofilter and user_id are attached only for a logged-in user, so a logged-out call
        // requests the list with no query parameters.
        if (LoginManager.getInstance().isLogin()) {
            request.params("nofilter", AppContext.getInstance().getNoFilter());
            request.params("user_id", LoginManager.getInstance().getUserId());
        }
        // Cache settings are applied after the optional params and just before sending. They give
        // the same two-hour lifetime as fetchLampPacks.
        request.cacheMode(CacheMode.LING_JI_CACHE).cacheTime(7200000L).execute(callback);
    }

    public static void fetchUserList(Context context, StringCallback callback) {
        GetRequest<String> request = OkGo.<String>get(ApiUrls.LAMP_BASE_URL + "/api/list/user")
                .params("app_version", AppVersionUtil.getVersionName(context))
                .params("app_id", AppContext.getInstance().getAppId())
                .params("user_id", LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserInfo().getUserId() : "")
                .params("device_id", DeviceUtil.getDeviceId(context));
        request.execute(callback);
    }

    /**
     * Sends task_id and the app id under the name mmc_appid. The user is identified by the token
     * header rather than by a user_id parameter.
     */
    public static void claimCoupon(String taskId, StringCallback callback) {
        PostRequest<String> request = OkGo.<String>post("https://appapi.service.example/v3/activity/coupon")
                .params("task_id", taskId)
                .headers("X-ACCESS-TOKEN", LoginManager.getInstance().getToken())
                .params("mmc_appid", AppContext.getInstance().getAppId());
        request.execute(callback);
    }

    public static void fetchFirstVipOrder(StringCallback callback) {
        // Sends only the token header, with no body parameters.
        PostRequest<String> request = (PostRequest<String>) OkGo.<String>post("https://appapi.service.example/v3/vip/order/first")
                .headers("X-ACCESS-TOKEN", LoginManager.getInstance().getToken());
        request.execute(callback);
    }
    public static void syncUserId(Context context, StringCallback callback) {
        // Posts the current user id, or an empty string when logged out, together with the device
        // id.
        PostRequest<String> request = OkGo.<String>post(ApiUrls.LAMP_BASE_URL + "/lamp/house/syncuserid")
                .params("user_id", LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserInfo().getUserId() : "")
                .params("device_id", DeviceUtil.getDeviceId(context));
        request.execute(callback);
    }

    public static void checkAppUpdate(Context context, Map<String, String> params, StringCallback callback) {
        // The request is typed as the base Request, so the fields below are added one call at a
        // time.
        Request<String, ?> request = OkGo.<String>post(ApiUrls.LAMP_BASE_URL+"/api/update");
        request.params("app_version", AppVersionUtil.getVersionName(context));
        request.params("app_id", AppContext.getInstance().getAppId());
        request.params("user_id", LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserInfo().getUserId() : "");
        request.params("device_id", DeviceUtil.getDeviceId(context));
        // Caller-supplied extra fields are added last, after the version, app, user and device
        // identifiers.
        request.params(params);
        request.execute(callback);
    }
}
