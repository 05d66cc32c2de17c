/*
 * Drives a talisman purchase through the payment controller and handles its results. startPayment
 * marks the requested stage on the talisman, updates its stage timestamps and jiachi count, and
 * writes them as JSON into the service content. Free purchases go straight to onPaySuccess, and
 * others go to the subclass's submitPayment. onPaySuccess parses that same JSON back, stores an
 * order record and passes the action code to notifyPaySuccess; cancel and failure notify and log
 * an analytics event.
 */
package oms.mmc.fu.core.module.order;

import android.content.Context;
import android.os.Bundle;

import com.velviria.fengshui.lib_base.utils.FirebaseEventTracker;

import oms.mmc.base.BaseActivity;
import oms.mmc.fu.core.FuConstants;
import oms.mmc.fu.core.R;
import oms.mmc.fu.core.lingfu.FuPreferences;
import oms.mmc.fu.core.module.bean.LingFu;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.pay.MMCPayController;
import oms.mmc.util.DisplayUtils;
import oms.mmc.util.PayResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付回调类，用于处理支付完成后得灵符开光等信息
 */
public abstract class AbstractLingFuPayCallback extends BaseActivity implements MMCPayController.PayCallback, PayResultCallback {

    //构建
    public static MMCPayController.ServiceContent buildServiceContent(String id, int fu) {
        // Holds only id and fu, while onPaySuccess also reads action, the timestamps and
        // jiachiNumber, which only startPayment writes.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("fu", fu);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MMCPayController.ServiceContent sc = new MMCPayController.ServiceContent(1, json.toString());
        return sc;
    }

    private String getSavedUserId(Context c) {
        String id = FuPreferences.getUserId(c);
        boolean ifSave = FuPreferences.isUserIdSaved(c, false);
        // Returns an empty string unless a non-empty id exists and its saved flag is true.
        if (id == null || id.isEmpty() || ifSave == false) {
            return "";
        }

        return id;
    }

    @Override
    public void onPayPrepared(String orderNumber, String productId, MMCPayController.ServiceContent sContent) {
    }

    @Override
    public void onPaySuccess(String vosNumber, String productId, String serverId, MMCPayController.ServiceContent sContent) {
        String gdId = "服务器订单ID:" + vosNumber;
        // Server ids containing "huafu" skip saving the order and pass the INVALID action code to
        // notifyPaySuccess.
        if (serverId.contains("huafu")) {
            notifyPaySuccess(String.valueOf(PaymentParams.PayType.INVALID.getValue()));
            return;
        }

        String serviceContent = sContent.getContent();//取出服务内容
        String contentLog = "serviceContent = " + serviceContent;

        try {
            JSONObject jObj = new JSONObject(serviceContent);
            // getInt, getString and getLong throw when a key is missing, so the catch below then
            // skips both saving and notifying.
            int flags = jObj.getInt("fu");
            String fuid = jObj.getString("id");
            int action = jObj.getInt("action");
            int jiacixi = jObj.getInt("jiachiNumber");
            long firstJiachi = jObj.getLong("firstJiachiTime");
            long firstQingfu = jObj.getLong("firstQingFu");
            long firstKaiguang = jObj.getLong("firstKaiGuang");
            long lastTime = jObj.getLong("lastTime");
            LingFu lf = new LingFu();
            lf.setFlags(flags);

            String lingFuLog = "lingfu= " + lf + ", action= " + action + ", payid=" + fuid;

            // The current time in milliseconds serves as the order key.
            OrderMap order = OrderMap.newInstance(String.valueOf(System.currentTimeMillis()), getContext().getString(R.string.app_id));
            order.putInt("OrderMap_key_order_flags", flags);
            order.putString("OrderMap_key_order_fuid", fuid);
            order.putString("OrderMap_key_order_orderid", vosNumber);
            order.putLong("firstJiachiTime", firstJiachi);
            order.putLong("lastTime", lastTime);
            order.putLong("firstQingFu", firstQingfu);
            order.putLong("firstKaiGuang", firstKaiguang);
            order.putInt("jiachiNumber", jiacixi);

            // The order is stored before notifyPaySuccess runs, so whatever that notification
            // triggers can already find it.
            OrderStore.saveOrder(getContext(), order);

            // action is the PayType value written by startPayment, passed on as a string.
            notifyPaySuccess(String.valueOf(action));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPayPending(String gdId, String productId, MMCPayController.ServiceContent sContent) {
    }

    /**
     * 支付取消回调接口
     */
    @Override
    public void onPayCancel(String gdId, String productId, String serverId, MMCPayController.ServiceContent sContent) {
        notifyPayCancel();
        //装载数据
        Bundle params = new Bundle();
        params.putString("info", "pay lingfu cancel serverId:" + serverId);
        params.putString("module", "dade");
        FirebaseEventTracker.INSTANCE.logEventWithParams(getContext(), "pay_cancel", params);

    }

    @Override
    public void onPayFailure(String gdId, String productId, String serverId, MMCPayController.ServiceContent sContent) {
        String failureLog = "setOnPayLinstenerproductid = " + productId + "serverid = " + serverId + "serviceContent = " + sContent;
        notifyPayFailure();

        Bundle params = new Bundle();
        params.putString("info", "pay lingfu failure serverId:" + serverId + " orderId:" + gdId);
        params.putString("module", "dade");
        FirebaseEventTracker.INSTANCE.logEventWithParams(getContext(), "pay_failure", params);
    }

    @Override
    public void onPayWaiting(String gdId, String productId, MMCPayController.ServiceContent sContent) {
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
    }

    protected String getProductId() {
        return FuConstants.PRODUCT_ID;
    }

    public abstract void submitPayment(String gdsqId, String payType, String payDesc, MMCPayController.ServiceContent sContent, PaymentParams params);

    /**
     * 启动支付
     */
    public void startPayment(PaymentParams params) {
        JSONObject json = new JSONObject();
        // fu is changed in place, so the caller's talisman keeps the new stage bits and times even
        // if the payment later fails.
        LingFu fu = params.fu;
        try {

            switch (params.type) {
                case QING:
                    fu.setQingfu();
                    break;
                case KAIGUANG:
                    fu.setKaiguang();
                    break;
                case JIACHI:
                    fu.setJiachi();
                    break;
            }

            // The jiachi count resets to 1 with a fresh start time once more than 60 days per
            // counted jiachi have passed since the first one; otherwise it grows. With
            // jiachiNumber 2 and the first jiachi 100 days ago, 100 is not over 120, so the count
            // becomes 3.
            if (fu.isJiachi()) {
                if (fu.jiachiNumber == 0) {
                    fu.jiachiNumber = 1;
                    fu.firstJiachiTime = System.currentTimeMillis();
                } else {
                    long time = System.currentTimeMillis() - fu.firstJiachiTime;
                    long two = 1000L * 60 * 60 * 24 * 30;//一个月
                    two = two * 2;
                    if (time > two * fu.jiachiNumber) {
                        fu.jiachiNumber = 1;
                        fu.firstJiachiTime = System.currentTimeMillis();
                    } else {
                        fu.jiachiNumber++;
                    }
                }
            }

            // firstBuyTime is stamped only when qingfu is the sole stage, and firstKaiGuangTime
            // only when kaiguang is the top stage, so later stages keep the earlier times.
            if (fu.isQingfu() && !fu.isJiachi() && !fu.isKaiguang()) {//购买
                fu.firstBuyTime = System.currentTimeMillis();
            }
            if (fu.isQingfu() && fu.isKaiguang() && !fu.isJiachi()) {//开光
                fu.firstKaiGuangTime = System.currentTimeMillis();
            }

            // lastTime is refreshed on every payment start, and isExpired measures from it.
            fu.lastTime = System.currentTimeMillis();
            // These keys are exactly the ones onPaySuccess reads back.
            json.put("id", params.id);
            json.put("fu", fu.flags);
            json.put("action", params.type.getValue());
            json.put("firstJiachiTime", fu.firstJiachiTime);
            json.put("jiachiNumber", fu.jiachiNumber);
            json.put("firstQingFu", fu.firstBuyTime);
            json.put("firstKaiGuang", fu.firstKaiGuangTime);
            json.put("lastTime", fu.lastTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String content = json.toString();

        MMCPayController.ServiceContent serviceContent = new MMCPayController.ServiceContent(1, content);
        String[] shopTexts = FuOrderData.buildPurchaseTexts(getActivity(), fu.getType(), fu.getId(), params.type);
        params.shopName = DisplayUtils.formatText(getContext(), null, shopTexts[0]);
        params.shopContent = shopTexts[1];

        String payDesc = FuOrderData.getCode(fu.getType(), fu.getId(), params.type);
        String serviceLog = "[pay] service id= " + payDesc;

        // Buying a free talisman skips payment and runs onPaySuccess at once with "0" as the order
        // number and payDesc as the server id. Kaiguang and jiachi on a free talisman still go to
        // submitPayment.
        if (fu.isFree() && PaymentParams.PayType.QING == params.type) {
            String payType = "0";//购买订单id
            onPaySuccess(payType, getProductId(), payDesc, serviceContent);
        } else {
            submitPayment(getSavedUserId(getContext()), getProductId(), payDesc, serviceContent, params);
        }
    }
}
