/*
 * Sends the talisman screens' analytics events through MobclickAgent, each under a fixed event id
 * and some with a label. Every public method is a one-line wrapper that picks the id and builds
 * the label. No state is kept, so the calls can come in any order.
 */
package oms.mmc.fu.core.lingfu;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.fu.core.module.order.PaymentParams;

/**
 * Reports the talisman screens' events (taps, tabs, payments and the reasons a payment was
 * cancelled) to the analytics service.
 */
public class CancelReasonTracker {
    /**
     * The label lets the service split the counts of one event, for example per talisman name.
     */
    private static void track(Context context, String event, String label) {
        MobclickAgent.onEvent(context, event, label);
    }

    private static void track(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    /**
     * The label is type and id joined by an underscore, so type 3 with id 0 gives "3_0".
     */
    public static void trackBoxClick(Context c, int type, int id) { track(c, "dade_box", type + "_" + id); }
    public static void trackTabSelected(Context c, int index) { track(c, "dade_tab", String.valueOf(index)); }
    public static void trackMenuClick(Context c) { track(c, "dade_menu"); }
    /**
     * The three trackExtra methods share "dade_from" and differ only in the label "5", "6" or "7".
     * The four trackFromExtra methods below do the same under "dade_fu_from" with "5" to "8".
     */
    public static void trackExtraFive(Context c) { track(c, "dade_from", "5"); }
    public static void trackExtraSix(Context c) { track(c, "dade_from", "6"); }
    public static void trackExtraSeven(Context c) { track(c, "dade_from", "7"); }
    public static void trackFromExtra5(Context c) { track(c, "dade_fu_from", "5"); }
    public static void trackFromExtra6(Context c) { track(c, "dade_fu_from", "6"); }
    public static void trackFromExtra7(Context c) { track(c, "dade_fu_from", "7"); }
    public static void trackFromExtra8(Context c) { track(c, "dade_fu_from", "8"); }
    /**
     * fu must be non-null, since its fuName is read for the label.
     */
    public static void trackFreeFu(Context c, LingFu fu) { track(c, "dade_free", fu.fuName); }
    /**
     * The label is the name, an underscore and String.valueOf of the pay type.
     */
    public static void trackPaySuccess(Context c, String name, PaymentParams.PayType type) { track(c, "dade_pay_success", name + "_" + type); }
    /**
     * The name-labelled events use a separate id for each step (request, click, success, again,
     * first), so the service counts each step per talisman name.
     */
    public static void trackQing(Context c, String name) { track(c, "dade_qing", name); }
    public static void trackKaiguang(Context c, String name) { track(c, "dade_kaiguang", name); }
    public static void trackJiachi(Context c, String name) { track(c, "dade_jiachi", name); }
    public static void trackQingClick(Context c, String name) { track(c, "dade_qing_click", name); }
    public static void trackKaiguangClick(Context c, String name) { track(c, "dade_kaiguang_click", name); }
    public static void trackJiachiClick(Context c, String name) { track(c, "dade_jiachi_click", name); }
    public static void trackQingSuccess(Context c, String name) { track(c, "dade_qing_success", name); }
    public static void trackQingAgain(Context c, String name) { track(c, "dade_qing_again", name); }
    public static void trackFirstQing(Context c, String name) { track(c, "dade_qing_first", name); }
    public static void trackGongXiaoClick(Context c) { track(c, "dade_gongxiao"); }
    public static void trackLabelSaved(Context c) { track(c, "dade_label"); }
    public static void trackHuafuClick(Context c) { track(c, "dade_huafu_click"); }
    public static void trackHuafuEnter(Context c) { track(c, "dade_huafu_enter"); }
    public static void trackRecommendClick(Context c) { track(c, "dade_recommend"); }
    /**
     * The four guide taps share one id and are told apart by the labels edit, jiachi, enhance and
     * end.
     */
    public static void trackGuideEditClick(Context c) { track(c, "dade_guide", "edit"); }
    public static void trackGuideJiachiClick(Context c) { track(c, "dade_guide", "jiachi"); }
    public static void trackGuideEnhanceClick(Context c) { track(c, "dade_guide", "enhance"); }
    public static void trackEndGuideClick(Context c) { track(c, "dade_guide", "end"); }
    public static void trackEndButtonClick(Context c) { track(c, "dade_end_button"); }
    /**
     * Records "dade_my_huafu" with no label.
     */
    public static void recordCancel(Context c) { track(c, "dade_my_huafu"); }
    /**
     * The source becomes the label, so source 2 gives "2".
     */
    public static void trackCancel(Context c, int source) { track(c, "dade_pay_cancel", String.valueOf(source)); }
    /**
     * The four reason methods share "dade_cancel_reason" and put the reason before the source. For
     * example, price from source 2 gives "price_2", so one event splits by both reason and source.
     */
    public static void trackPrice(Context c, int source) { track(c, "dade_cancel_reason", "price_" + source); }
    public static void trackSoft(Context c, int source) { track(c, "dade_cancel_reason", "soft_" + source); }
    public static void trackMistake(Context c, int source) { track(c, "dade_cancel_reason", "mistake_" + source); }
    public static void trackOther(Context c, int source) { track(c, "dade_cancel_reason", "other_" + source); }
}
