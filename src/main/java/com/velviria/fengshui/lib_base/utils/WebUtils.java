/*
 * Connects the library to the host application's web and person-list screens. buildWebParams fills
 * a WebIntentParams for either a VIP purchase page or a general page. The other two helpers act
 * only when the Application is a FslpBaseApplication.
 */
package com.velviria.fengshui.lib_base.utils;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.core.CoreConstants;
import com.velviria.talvavan.login.core.LoginManager;

import oms.mmc.util.DebugConfig;
import oms.mmc.web.WebIntentParams;

public class WebUtils {
    public static WebIntentParams buildWebParams(boolean isBuyVip) {
        WebIntentParams params = new WebIntentParams();
        // The VIP path sets the purchase domain, the VIP wrapper id and VIP_URL. The other path
        // sets no URL here, so the caller must set it.
        if (isBuyVip) {
            params.setBuyDomain(true);//是否是购买域名
            params.setWrapperId("gm_fengshuiluopan");//传递第三方参数 （wrapperID ）
            params.setUrl(CoreConstants.VIP_URL);// 会员购买
        } else {
            params.setWrapperId("app_az_3002");//传递第三方参数 （wrapperID ）
        }
        // The user id is attached only when LoginManager returns a non-empty id.
        String userId = LoginManager.getInstance().getUserId();
        if(!TextUtils.isEmpty(userId)) {
            params.setUserId(userId);//用户ID
        }
        // The fields below are the same for both kinds of page.
        params.setVipBuy(isBuyVip);// 是否是会员购买
        params.setChannelId("200");
        params.setProductKey("fslp");//主产品标识((必传))
        params.setAppId("10282");
        params.setProductType(3);
        params.setIsOrder(false);//是下单类 订单
        params.setShowShare(false);

        params.setProductName("\u98a8\u6c34\u7f85\u76e4");//【必填】品名
        return params;
    }

    public static void selectCalculator(Activity activity) {
        Application app = activity.getApplication();
        // For any other Application, nothing opens and no toast is shown.
        if (app instanceof FslpBaseApplication) {
            ((FslpBaseApplication) app).openPersonList(activity);
            CommonUtils.showShortToast(app, "请选择测算人！");
        }
    }

    public static void openWebPage(Activity context, String url) {
        Application application = context.getApplication();
        // If the Application is not a FslpBaseApplication, only a debug log is written.
        if (application != null && application instanceof FslpBaseApplication) {
            ((FslpBaseApplication) application).openUrl(context, url);
        } else {
            DebugConfig.d("base方法打开网页出错！");
        }
    }

}
