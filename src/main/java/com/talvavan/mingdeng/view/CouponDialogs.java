/*
 * Builds the member follow-up coupon dialogs. checkAndLoadCoupon runs only for a logged-in member.
 * It asks the server about the first member order and, when the reply has reward set to true,
 * claims a coupon and hands the parsed CouponModel to a CouponCallback. showCouponDialog takes
 * such a model and shows a coupon view for type 1 or a member guide view for type 2. For any other
 * case it finishes the activity. formatCouponValue turns a coupon into an amount-plus-unit string,
 * which the coupon view splits into number and unit.
 */
package com.talvavan.mingdeng.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavan.mingdeng.AppContext;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.api.LampApi;
import com.talvavan.mingdeng.api.StatLogger;
import com.talvavan.pay.model.CouponModel;
import com.velviria.fengshui.lib_base.utils.GsonUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.talvavan.login.core.LoginManager;

import java.text.DecimalFormat;

import oms.mmc.analytics.EventReporter;

import org.json.JSONObject;

/**
 * 会员回访的弹窗
 * 
 */
public class CouponDialogs {

    /**
     * The callback fires only when the user is logged in and a member, the first reply has reward
     * true, and the claimed coupon body parses to a non-null model; every other outcome ends
     * silently.
     */
    public static void checkAndLoadCoupon(Activity activity, final CouponCallback callback){
        if (LoginManager.getInstance().isLogin()) {
            if (LoginManager.getInstance().getUserInfo().isVip()) {
                LampApi.fetchFirstVipOrder(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try{
                            // Unparseable JSON throws here and lands in the catch below, so
                            // nothing is claimed; a missing reward key reads as false.
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean reward = jsonObject.optBoolean("reward");
                            if (reward) {
                                LampApi.claimCoupon("55", new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        // A null parse result means no callback at all, so callers
                                        // see no coupon rather than an error.
                                        CouponModel model = GsonUtils.fromJson(response.body(),CouponModel.class);
                                        if (model != null) {
                                            callback.onCouponLoaded(model);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                });
            }
        }
    }
    /**
     * Formats with up to two decimals and drops trailing zeros. random and save cap the saving at
     * getMaxSave: save 20 with max 15 gives 15元. discount divides by ten: 85 gives 8.5折, and 0
     * gives 0折. Any other type yields an empty string.
     */
    private static String formatCouponValue(CouponModel coupon){
        String type = coupon.getType();
        DecimalFormat df = new DecimalFormat("0.##");
        if ("random".equals(type)) {
            return df.format(Math.min(coupon.getSave(),coupon.getMaxSave()))+"元";
        } else if ("discount".equals(type)) {
            float newdis = coupon.getDiscount() !=0?coupon.getDiscount()/10f:0;
                return df.format(newdis) + "折";
        } else if ("save".equals(type)) {
            return df.format(Math.min(coupon.getSave(),coupon.getMaxSave())) + "元";
        }
        return "";
    }

    public static void showCouponDialog(final Activity activity, int dialogType, final CouponModel coupon){
        Dialog couponDialog = null;

        // Type 1 with a null coupon, or any type other than 1 and 2, falls to the last branch,
        // which finishes the activity without showing anything.
        if (dialogType == 1 && coupon != null) {
            EventReporter.onEvent(activity, "v10.0.6_vip_first_dialog_show", "会员首单赠送优惠券弹窗显示:明灯");
            couponDialog = new BaseDialog(activity);
            View couponView = LayoutInflater.from(activity).inflate(R.layout.mingdeng_vip_get_coupon_dialog, null, false);
            TextView tv_title = couponView.findViewById(R.id.tv_title);
            TextView tv_num = couponView.findViewById(R.id.tv_num);
            TextView tv_zhe = couponView.findViewById(R.id.tv_zhe);
            // Number and unit go to separate views: the unit markers are stripped here, and the
            // unit view shows 元 when present and 折 otherwise, including for the empty string of an
            // unknown type.
            tv_num.setText(formatCouponValue(coupon).replace("元", "").replace("折", ""));
            tv_zhe.setText(formatCouponValue(coupon).contains("元") ? "元" : "折");
            TextView tv_time = couponView.findViewById(R.id.tv_time);
            TextView tv_ok = couponView.findViewById(R.id.tv_ok);

            tv_title.setText(coupon.getName());
            // Month and day are read from characters 5–6 and 8–9 of the expiry text, so it must be
            // at least ten characters in a year-month-day layout with separators at positions 4
            // and 7.
            tv_time.setText("有效期至:" + coupon.getExpiredAt().substring(5, 7) + "月" + coupon.getExpiredAt().substring(8, 10) + "日");
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventReporter.onEvent(activity, "v10.0.6_vip_first_dialog_click", "会员首单赠送优惠券弹窗点击：明灯");
                    // With no extend type or action it opens the fixed module
                    // LJMS_NEW_GiftAndCouponCro. For url it appends the coupon code, using & when
                    // the action already has a query, so page?x=1 becomes page?x=1&code=C. For
                    // module it forwards action and data. Any other type does nothing.
                    if (coupon.getExtend().getType() == null || coupon.getExtend().getAction() == null) {
                        AppContext.getInstance().getCallback().openModule(activity, "LJMS_NEW_GiftAndCouponCro","");
                    } else if ("url".equals(coupon.getExtend().getType())) {
                        String url = coupon.getExtend().getAction().contains("?") ?
                                coupon.getExtend().getAction() + "&code=" + coupon.getCode()
                                : coupon.getExtend().getAction() + "?code=" + coupon.getCode();
                        AppContext.getInstance().getCallback().openUrl(activity,url);
                    } else if ("module".equals(coupon.getExtend().getType())) {
                        AppContext.getInstance().getCallback().openModule(activity, coupon.getExtend().getAction(),coupon.getExtend().getData());
                    }                }
            });
            couponDialog.setContentView(couponView);
        } else if (dialogType == 2){
            EventReporter.onEvent(activity, "v10.0.6_guide_vip_dialog_show", "引导会员弹窗显示：明灯");
            couponDialog = new BaseDialog(activity);
            View guideView = LayoutInflater.from(activity).inflate(R.layout.mingdeng_no_vip_guide_dialog, null, false);

            // Buy opens the ljvip module with argument 1, while the learn-more button below opens
            // it with an empty argument; both log a statistic and an analytics event first.
            guideView.findViewById(R.id.iv_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatLogger.logStat(activity,"明灯_首页_返回弹窗_成为会员：v1024_qfmd_sy_back_vip");
                    EventReporter.onEvent(activity, "v10.0.6_guide_vip_dialog_click", "引导会员弹窗点击购买：明灯");
                    AppContext.getInstance().getCallback().openModule(activity,"ljvip","1");
                }
            });
            guideView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatLogger.logStat(activity,"明灯_首页_返回弹窗_了解会员：v1024_qfmd_sy_back_vipkonw");
                    EventReporter.onEvent(activity, "v10.0.6_guide_vip_dialog_click", "引导会员弹窗点击了解：明灯");
                    AppContext.getInstance().getCallback().openModule(activity, "ljvip", "");
                }
            });
            couponDialog.setContentView(guideView);
        }else{
            activity.finish();
            return;
        }

        // Only types 1 and 2 reach this line, and each of them assigned couponDialog, so it is
        // non-null here.
        couponDialog.show();
    }
    /**
     * Receives the coupon claimed by checkAndLoadCoupon.
     */
    public interface CouponCallback{
        void onCouponLoaded(CouponModel couponModel);
    }


}
