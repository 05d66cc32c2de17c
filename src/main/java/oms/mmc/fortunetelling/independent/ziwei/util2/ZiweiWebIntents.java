/*
 * Builds WebIntentParams for the web pay screens and dispatches JSON navigation commands.
 * buildDetailParams fills the shared settings; for the GM edition it adds a product key list, the
 * gm channel and Google Pay. handleGoto parses a command and either starts a native Activity for
 * the given PersonInfo or opens WebBrowserActivity on a URL, with parameters built inline in the
 * same way.
 */
package oms.mmc.fortunetelling.independent.ziwei.util2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import oms.mmc.fortunetelling.independent.ziwei.LiuNianActivity;
import oms.mmc.fortunetelling.independent.ziwei.MainActivityNew;
import oms.mmc.fortunetelling.independent.ziwei.MingPanAnalysisDetailActivity;
import oms.mmc.fortunetelling.independent.ziwei.WebBrowserActivity;
import oms.mmc.fortunetelling.independent.ziwei.commpent.ZiWeiApplication;
import oms.mmc.fortunetelling.independent.ziwei.provider.BasePayProvider;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.web.WebIntentParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 紫微模块处理Webview Intent操作
 */
public class ZiweiWebIntents {

    public static WebIntentParams buildDetailParams(boolean isGmEdition) {
        WebIntentParams params = new WebIntentParams();

        if (isGmEdition) {
            params.setProductKeys(new String[]{
                    "online_bazijingpi_default",
                    "online_xindongbaobei_default",
                    "online_zeye_default",
                    "online_lunhuishu_default",
                    "online_xiangpi_default",
                    "online_ganqingyunshi_default",
                    "online_hehun_default",
                    "online_toushihunyin_default",
                    "online_baziyunshi_default",
                    "online_liunian_default",
                    "online_jiuxing_default",
                    "online_heluoshengua_default",
                    "online_xuyuandiandeng_short",
                    "online_xuyuandiandeng_long",
                    "online_liuyueyunshi_default1",
                    "online_liuyueyunshi_default2",
                    "online_liuyueyunshi_default3",
                    "online_new_hehun_default",
            });
            params.setChannel("gm_ziweidoushu");
            params.setUseGooglePay(true);
        } else {
            params.setChannel("cn_ziweidoushu");
        }
        // App code, app id, pay app id, login and share settings are the same for both editions;
        // only the channel, keys, Google Pay and the gm flag differ.
        params.setAppCode("zwds");
        params.setAppId("101");
        params.setPayAppId(BasePayProvider.payAppId);
        params.setLoginEnabled(true);
        params.setGm(isGmEdition);
        params.setShareEnabled(false);

        return params;
    }

    public static void handleGoto(String json, Activity activity, PersonInfo info) {

        String message = "json:" + json;
        try {
            // The expected shape is gotoType as an int, controller as a string, and gotoParams as
            // a JSON object encoded in a string whose data field is read. A missing or non-JSON
            // gotoParams raises JSONException, which is caught and printed, so nothing opens.
            JSONObject object = new JSONObject(json);
            int gotoType = object.optInt("gotoType", -1);
            String controller = object.optString("controller", null);
            JSONObject gotoParams = new JSONObject(object.optString("gotoParams"));
            String data = gotoParams.optString("data", "");

            // Only gotoType 1 is handled, and empty data stops it.
            if (gotoType == 1) {

                if (data.isEmpty()) return;
                if (controller.equals("ziweidoushu")) {

                    // For this controller, data is a numeric code: 1 opens the analysis detail
                    // screen, 2 opens LiuNianActivity, and any other value starts nothing.
                    int type = Integer.parseInt(data);
                    Intent intent = null;

                    if (type == 1) {
                        // Full payment picks the first argument of createArguments. The pay dialog
                        // depends only on "jiankang_zhuyi".
                        final Bundle bundle = info.isPaid() ?
                                MingPanAnalysisDetailActivity.createArguments(0, info.getPersonId(), false)
                                : MingPanAnalysisDetailActivity.createArguments(5, info.getPersonId(), false);
                        // show_pay_dialog is set only when that item is locked; otherwise the key
                        // is absent from the bundle.
                        if (!info.isUnlocked("jiankang_zhuyi")) {
                            bundle.putBoolean("show_pay_dialog", true);
                        }
                        intent = new Intent(activity, MingPanAnalysisDetailActivity.class);
                        intent.putExtras(bundle);
                    } else if (type == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("person_id", info.getPersonId());
                        bundle.putBoolean("isGoDetail", true);
                        // The year passed is a fixed constant, not taken from info.
                        bundle.putInt("key_to_liunina_year", 2017);
                        intent = new Intent(activity, LiuNianActivity.class);
                        intent.putExtras(bundle);
                    }

                    if (intent != null) activity.startActivity(intent);
                } else if (controller.equals("online")) {
                    // This branch requires activity to be a MainActivityNew whose application is a
                    // ZiWeiApplication; both casts throw ClassCastException otherwise.
                    MainActivityNew mainActivity = (MainActivityNew) activity;
                    ZiWeiApplication mmcApplication = (ZiWeiApplication) mainActivity.getMMCApplication();
                    // These match buildDetailParams for the app's edition, except that the GM key
                    // list stops before online_new_hehun_default and data is set as the page url.
                    WebIntentParams params = new WebIntentParams();
                    if (mmcApplication.isGmVersion()) {
                        params.setProductKeys(new String[]{
                                "online_bazijingpi_default",
                                "online_xindongbaobei_default",
                                "online_zeye_default",
                                "online_lunhuishu_default",
                                "online_xiangpi_default",
                                "online_ganqingyunshi_default",
                                "online_hehun_default",
                                "online_toushihunyin_default",
                                "online_baziyunshi_default",
                                "online_liunian_default",
                                "online_jiuxing_default",
                                "online_heluoshengua_default",
                                "online_xuyuandiandeng_short",
                                "online_xuyuandiandeng_long",
                                "online_liuyueyunshi_default1",
                                "online_liuyueyunshi_default2",
                                "online_liuyueyunshi_default3",
                        });
                        params.setChannel("gm_ziweidoushu");
                        params.setUseGooglePay(true);
                    } else {
                        params.setChannel("cn_ziweidoushu");
                    }
                    params.setAppCode("zwds");
                    params.setAppId("101");
                    params.setPayAppId(BasePayProvider.payAppId);
                    params.setLoginEnabled(true);
                    params.setGm(mmcApplication.isGmVersion());
                    params.setShareEnabled(false);
                    params.setUrl(data);

                    WebBrowserActivity.goBrowser(activity, params);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
