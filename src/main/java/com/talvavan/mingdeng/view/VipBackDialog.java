/*
 * Offers membership to a logged-in non-member with a dialog that shows a title, a message, the
 * member price and the struck-through regular price. showVipBackDialog returns true only when it
 * actually showed the dialog. That needs the app-wide VIP dialog switch on, a login and no
 * membership. In every other case it does nothing and returns false.
 */
package com.talvavan.mingdeng.view;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavan.mingdeng.AppContext;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.api.StatLogger;
import com.velviria.talvavan.login.core.LoginManager;

import oms.mmc.analytics.EventReporter;

public class VipBackDialog {

    /**
     * title is also appended to each analytics event, so every show and click event records which
     * title was displayed.
     */
    public static boolean showVipBackDialog(final Activity activity, final String title, String msg, String newPrice, String price){
        if (AppContext.getInstance().isVipDialogEnabled()){
            if (LoginManager.getInstance().isLogin() ) {
                if (!LoginManager.getInstance().getUserInfo().isVip()) {
                    BaseDialog dialog = new BaseDialog(activity);
                    View view = LayoutInflater.from(activity).inflate(R.layout.lingji_vip_back_dialog, null);
                    // Both buttons dismiss first and then open the member page: learn-more with an
                    // empty argument, buy with 1.
                    view.findViewById(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatLogger.logStat(activity,"明灯_灯_返回弹窗_了解会员：v1024_mingdeng_tc_knowvip");
                            dialog.dismiss();
                            EventReporter.onEvent(activity, "V10.0.0_vip_back_dialog", "点击了解：" + title);
                            AppContext.getInstance().getCallback().openVip(activity, "");
                        }
                    });
                    view.findViewById(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatLogger.logStat(activity,"明灯_灯_返回弹窗_成为会员：v1024_mingdeng_tc_vipbuy");
                            dialog.dismiss();
                            EventReporter.onEvent(activity, "V10.0.0_vip_back_dialog", "点击马上成为会员：" + title);
                            AppContext.getInstance().getCallback().openVip(activity, "1");
                        }
                    });

                    TextView chantTitle = view.findViewById(R.id.tv_title);
                    TextView chantMsg = view.findViewById(R.id.tv_msg);
                    TextView chantPrice = view.findViewById(R.id.tv_price);
                    TextView chantNewPrice = view.findViewById(R.id.tv_vipPrice);
                    chantTitle.setText(title);
                    chantMsg.setText(msg);
                    chantPrice.setText(price);
                    chantNewPrice.setText(newPrice);
                    dialog.setContentView(view);
                    // Only the regular price is struck through; the member price keeps its normal
                    // paint.
                    chantPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    dialog.show();
                    // The show event is logged after show, so it is recorded only once the dialog
                    // has been displayed.
                    EventReporter.onEvent(activity, "V10.0.0_vip_back_dialog", "展示：" + title);
                    return true;
                }
            }
        }
        return false;
    }
}
