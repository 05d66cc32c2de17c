/*
 * Builds paid orders for the bazi reading products and starts payment with this object as the
 * payment callback. Each pay method records the contact and the services to bind in fields, builds
 * PayParams from product ids, then calls startPayment. The payment library later calls onSuccess,
 * onFailure or onCancel. On success the stored services are bound to the returned order id and
 * contact id. Because the callbacks read state set by the last pay call, a pay method must run
 * before any callback arrives, and a newer pay call replaces the state of an earlier one.
 */
package oms.mmc.app.baziyunshi.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talvavan.pay.OrderServiceHelper;
import com.talvavan.pay.billing.PayCallback;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.fengshui.lib_base.bazi.BaziOrderConverter;
import com.velviria.fengshui.lib_base.utils.FirebaseEventTracker;
import com.velviria.fengshui.lib_base.utils.PayUtils;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.numerology.Lunar;

public class BaziPay implements PayCallback {


    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    private Activity activity;
    /**
     * Parameters of the most recent payment, stored by startPayment; the failure and cancel
     * callbacks read it only to name the products in their log events.
     */
    private PayParams payParams;



    /**
     * Services to bind once payment succeeds, replaced by every pay method; while it is null,
     * onSuccess binds nothing.
     */
    private List<ServiceModel> serviceModels;

    /**
     * May be null; each use below checks it first.
     */
    private ContactCallback listener;

    /**
     * Contact of the latest pay call; onSuccess takes the contact id from it, so it must be set
     * before a payment succeeds.
     */
    private BaziInput contactInfo;

    public BaziPay(Activity activity, ContactCallback listener) {
        this.activity = activity;

        this.listener = listener;
    }

    /**
     * Binds the paid services to the given order and contact, always under the module name "bazi".
     */
    public static void startPay(Context context, List<ServiceModel> serviceModels, String orderId, String contactId) {
        OrderServiceHelper.bindServices(context, serviceModels, orderId, contactId, "bazi");

    }

    /**
     * Joins the lunar year and a two-digit month, so year 2021 with month 3 gives "202103" and
     * month 11 gives "202111".
     */
    public static String lunarYearMonth(Lunar lunar) {
        int year = lunar.getLunarYear();
        int month = lunar.getLunarMonth();
        String lunarMonth = String.valueOf(month >= 10 ? month : "0" + month);
        return year + lunarMonth;
    }

    /**
     * Wraps PayParams.genPayParams with this module's fixed identifier and the module name "bazi";
     * only the contact id and products vary per order.
     */
    public static PayParams buildPayParams(Context context, String contactId, List<PayParams.Products> products) {
        return PayParams.genPayParams(context, "10282", "bazi", contactId, products);
    }

    /**
     * Each single-item builder pairs one product id with one service name and takes its title from
     * a fixed index of the titles array; this one reads index 2, so the caller's array needs at
     * least three entries.
     */
    private OrderBundle buildFortuneOrder(String[] titles) {
        OrderBundle bundle = new OrderBundle();
        bundle.setTitle(titles[2]);
        PayParams.Products product = new PayParams.Products();
        product.setId("102820013");
        bundle.setProducts(Collections.singletonList(product));
        ServiceModel service = new ServiceModel();
        service.setName("fortune_analysis");
        bundle.setServiceModels(Collections.singletonList(service));
        return bundle;
    }


    private OrderBundle buildTenYearOrder(String[] titles) {
        OrderBundle bundle = new OrderBundle();
        bundle.setTitle(titles[4]);
        PayParams.Products product = new PayParams.Products();
        product.setId("102820012");
        bundle.setProducts(Collections.singletonList(product));
        ServiceModel service = new ServiceModel();
        service.setName("ten_year_luck");
        bundle.setServiceModels(Collections.singletonList(service));
        return bundle;
    }

    private OrderBundle buildEmotionOrder(String[] titles) {
        OrderBundle bundle = new OrderBundle();
        bundle.setTitle(titles[0]);
        PayParams.Products product = new PayParams.Products();
        product.setId("102820017");
        bundle.setProducts(Collections.singletonList(product));
        ServiceModel service = new ServiceModel();
        service.setName("emotion_analysis");
        bundle.setServiceModels(Collections.singletonList(service));
        return bundle;
    }


    private OrderBundle buildHealthOrder(String[] titles) {
        OrderBundle bundle = new OrderBundle();
        bundle.setTitle(titles[3]);
        PayParams.Products product = new PayParams.Products();
        product.setId("102820015");
        bundle.setProducts(Collections.singletonList(product));
        ServiceModel service = new ServiceModel();
        service.setName("keep_health");
        bundle.setServiceModels(Collections.singletonList(service));
        return bundle;
    }

    /**
     * Gives a one-property object with the year as a string, such as {"year":"2021"} for 2021.
     */
    public static JsonObject yearParams(int year) {
        JsonObject params = new JsonObject();
        params.addProperty("year", String.valueOf(year));
        return params;
    }

    /**
     * Puts the same year parameters on both the product and the service. It reads titles[6], and
     * only the seven-entry array built in payAllAnalysis is long enough.
     */
    private OrderBundle buildBaziYearOrder(String[] titles, int year) {
        OrderBundle bundle = new OrderBundle();
        bundle.setTitle(titles[6]);

        PayParams.Products product = new PayParams.Products();
        product.setParameters(yearParams(year));
        product.setId("102820016");
        bundle.setProducts(Collections.singletonList(product));

        ServiceModel service = new ServiceModel();
        service.setName("bazi_year");
        service.setParams(yearParams(year));
        bundle.setServiceModels(Collections.singletonList(service));

        return bundle;
    }

    /**
     * The month is taken from Lunar.getInstance(), which is called once for the product and once
     * for the service. titles[5] needs the seven-entry array from payAllAnalysis.
     */
    private OrderBundle buildMonthOrder(String[] titles) {
        OrderBundle bundle = new OrderBundle();
        bundle.setTitle(titles[5]);

        PayParams.Products product = new PayParams.Products();
        product.setParameters(monthParams(Lunar.getInstance()));
        product.setId("102820018");
        bundle.setProducts(Collections.singletonList(product));

        ServiceModel service = new ServiceModel();
        service.setName("bazi_month");
        service.setParams(monthParams(Lunar.getInstance()));
        bundle.setServiceModels(Collections.singletonList(service));

        return bundle;
    }


    public static JsonObject monthParams(Lunar lunar) {
        JsonObject params = new JsonObject();
        String monthParam = lunarYearMonth(lunar);
        params.addProperty("month", monthParam);
        return params;
    }

    /**
     * Gives an empty string before any payment has started, so the log text stays non-null.
     */
    private String getCurrentProductString() {
        if (payParams == null) {
            return "";
        }
        return payParams.getProductString();
    }

    /**
     * Returns null when ContactManager has no contact; callers must check before passing the
     * result to a pay method.
     */
    public static BaziInput getContactHolder(Context context, boolean launchDirectly) {
        ContactWrapper contactWrapper = ContactManager.getInstance().getContact(launchDirectly);
        if (contactWrapper == null) {
            return null;
        }

        return new BaziInput(contactWrapper);
    }

    private OrderBundle buildCareerOrder(String[] titles) {
        OrderBundle bundle = new OrderBundle();
        bundle.setTitle(titles[1]);
        PayParams.Products product = new PayParams.Products();
        product.setId("102820014");
        bundle.setProducts(Collections.singletonList(product));
        ServiceModel service = new ServiceModel();
        service.setName("career_analysis");
        bundle.setServiceModels(Collections.singletonList(service));
        return bundle;

    }

    /**
     * The params are stored before launching so that a failure or cancel callback can log which
     * products were involved.
     */
    private void startPayment(PayParams params, String productName) {
        payParams = params;
        PayUtils.payWithParams(activity, params, this);
    }

    @Override
    public void onFailure(String payParams) {
       if (listener != null) {
           listener.onPayFailed();
       }

        Bundle params = new Bundle();
        params.putString("info", "pay bazi failure serverId:" + getCurrentProductString());
        params.putString("module", "bazi");
       FirebaseEventTracker.INSTANCE.logEventWithParams(activity, "pay_failure", params);

    }

    @Override
    public void onSuccess(String payParams, Purchase purchase, SkuDetails skuDetails) {
        // 发送广播
        Intent intent = new Intent();
        intent.setAction(activity.getPackageName() + ".paySuccessBro");
        activity.sendBroadcast(intent);

        if (serviceModels != null) {
            // Depends on contactInfo, which every pay method sets before it starts a payment.
            startPay(activity, serviceModels, payParams, contactInfo.getContact().getContactId());
            if (listener != null) {
                listener.onSuccess(payParams);
            }
        }
    }


    @Override
    public void onCancel() {
        Bundle params = new Bundle();
        params.putString("info", "pay bazi cancel serverId:" + getCurrentProductString());
        params.putString("module", "bazi");
        FirebaseEventTracker.INSTANCE.logEventWithParams(activity, "pay_cancel", params);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void payAllAnalysis(BaziInput info) {
        this.contactInfo = info;
        // 创建全部解析OrderBundle
        OrderBundle allOrderBundle = new OrderBundle();
        allOrderBundle.setTitle("全部分析");
        /**
         * 解析对应顺序：
         * 0.婚恋建议
         * 1.事业分析
         * 2.财运分析
         * 3.健康养生
         * 4.大运十年
         * 5.本月运势
         * 6.2021运势
         * */
        String[] titles = {
                activity.getString(R.string.eightcharacters_hunlian_jianyi),
                activity.getString(R.string.eightcharacters_shiye_fenxi),
                activity.getString(R.string.eightcharacters_caiyun_fenxi),
                activity.getString(R.string.eightcharacters_jiankang_yangsheng),
                activity.getString(R.string.eightcharacters_dayun_shinian),
                activity.getString(R.string.eightcharacters_benyue_yunshi),
                activity.getString(R.string.eightcharacters_2021_yunshi)
        };
        List<PayParams.Products> products = new ArrayList<>(8);
        List<ServiceModel> serviceModels = new ArrayList<>(8);

        OrderBundle emotionOrder = buildEmotionOrder(titles);
        OrderBundle careerOrder = buildCareerOrder(titles);
        OrderBundle fortuneOrder = buildFortuneOrder(titles);
        OrderBundle healthOrder = buildHealthOrder(titles);
        OrderBundle tenYearOrder = buildTenYearOrder(titles);
        OrderBundle monthOrder = buildMonthOrder(titles);
        // The year order here is always built for 2021, whatever the current date is.
        OrderBundle yearOrder = buildBaziYearOrder(titles, 2021);

        products.addAll(emotionOrder.getProducts());
        products.addAll(careerOrder.getProducts());
        products.addAll(fortuneOrder.getProducts());
        products.addAll(healthOrder.getProducts());
        products.addAll(tenYearOrder.getProducts());
        products.addAll(monthOrder.getProducts());
        products.addAll(yearOrder.getProducts());

        serviceModels.addAll(emotionOrder.getServiceModels());
        serviceModels.addAll(careerOrder.getServiceModels());
        serviceModels.addAll(fortuneOrder.getServiceModels());
        serviceModels.addAll(healthOrder.getServiceModels());
        serviceModels.addAll(tenYearOrder.getServiceModels());
        serviceModels.addAll(monthOrder.getServiceModels());
        serviceModels.addAll(yearOrder.getServiceModels());

        allOrderBundle.setProducts(products);
        allOrderBundle.setServiceModels(serviceModels);
        // Points the field at the combined list so that one success binds all seven services.
        this.serviceModels = allOrderBundle.getServiceModels();
        PayParams params = buildPayParams(this.activity, this.contactInfo.getContact().getContactId(), allOrderBundle.getProducts());

        if (!TextUtils.isEmpty(allOrderBundle.getPriceProductId())) {
            params.setPriceProductId(allOrderBundle.priceProductId);
        }

        startPayment(params, allOrderBundle.getTitle());
    }

    /**
     * @param contactInfo 用户信息
     */
    public void payFortune(BaziInput contactInfo) {
        payByType(contactInfo, 6);
    }

    /**
     * @param contactInfo 用户信息
     */
    public void payTenYear(BaziInput contactInfo) {
        payByType(contactInfo, 12);
    }

    /**
     * @param contactHolder 用户信息
     */
    public void payEmotion(BaziInput contactHolder) {
        payByType(contactHolder, 2);
    }

    /**
     * @param contactInfo 用户信息
     */
    public void payHealth(BaziInput contactInfo) {
        payByType(contactInfo, 9);
    }

    /**
     * @param contactInfo 用户信息
     * @param year        年
     */
    public void payBaziYear(BaziInput contactInfo, int year) {

        // Builds the year order inline from the caller's year, not through buildBaziYearOrder.
        this.contactInfo = contactInfo;

        // 商品
        PayParams.Products product = new PayParams.Products();
        product.setParameters(yearParams(year));
        product.setId("102820016");


        // 服务项目
        ServiceModel serviceModel = new ServiceModel();
        serviceModel.setName("bazi_year");
        serviceModel.setParams(yearParams(year));
        // Collections.singletonList is immutable, so this list cannot be added to later.
        this.serviceModels = Collections.singletonList(serviceModel);


        PayParams params = buildPayParams(this.activity, contactInfo.getContact().getContactId(), Collections.singletonList(product));
        String jsonString = "八字排盘付费参数：" + new Gson().toJson(params);

        startPayment(params, BaziOrderConverter.PRODUCT_CODES[4]);
    }

    /**
     * @param contactInfo 用户信息
     * @param lunar       农历
     */
    public void payBaziMonth(BaziInput contactInfo, Lunar lunar) {
        // Uses the caller's Lunar value, whereas buildMonthOrder always uses Lunar.getInstance().
        this.contactInfo = contactInfo;

        PayParams.Products product = new PayParams.Products();
        product.setParameters(monthParams(lunar));
        product.setId("102820018");


        // 服务项目
        ServiceModel serviceModel = new ServiceModel();
        serviceModel.setName("bazi_month");
        serviceModel.setParams(monthParams(lunar));
        this.serviceModels = Collections.singletonList(serviceModel);

        PayParams payParams = buildPayParams(activity, contactInfo.getContact().getContactId(), Collections.singletonList(product));
        startPayment(payParams, BaziOrderConverter.PRODUCT_CODES[5]);

    }

    /**
     * @param contactInfo 用户资料
     * @param type        类型
     */
    public void payByType(BaziInput contactInfo, int type) {
        this.contactInfo = contactInfo;

        OrderBundle orderBundle = null;
        // Only five titles are built, which is enough because the builders chosen below read index
        // 4 at most.
        String[] titles = {
                activity.getString(R.string.eightcharacters_hunlian_jianyi),
                activity.getString(R.string.eightcharacters_shiye_fenxi),
                activity.getString(R.string.eightcharacters_caiyun_fenxi),
                activity.getString(R.string.eightcharacters_jiankang_yangsheng),
                activity.getString(R.string.eightcharacters_dayun_shinian)
        };

        // Type codes map as 2 emotion, 4 career, 6 fortune, 9 health and 12 ten-year. Any other
        // value leaves orderBundle null.
        if (type == 2) { // 婚恋
            orderBundle = buildEmotionOrder(titles);
        } else if (type == 4) { // 事业
            orderBundle = buildCareerOrder(titles);
        } else if (type == 6) { // 财运
            orderBundle = buildFortuneOrder(titles);
        } else if (type == 9) { // 健康
            orderBundle = buildHealthOrder(titles);
        } else if (type == 12) { // 十年
            orderBundle = buildTenYearOrder(titles);
        }

        // For an unknown type, contactInfo is the only state changed and no payment starts.
        if (orderBundle != null) {
            this.serviceModels = orderBundle.getServiceModels();
            PayParams params = buildPayParams(this.activity, this.contactInfo.getContact().getContactId(), orderBundle.getProducts());
            if (!TextUtils.isEmpty(orderBundle.getPriceProductId())) {
                params.setPriceProductId(orderBundle.priceProductId);
            }
            startPayment(params, orderBundle.getTitle());
        }

    }


    /**
     * @param contactInfo 用户数据
     */
    public void payCareer(BaziInput contactInfo) {
        payByType(contactInfo, 4);
    }


    /**
     * 保存订单模块
     */
    public static class OrderBundle {
        private String title;
        private String priceProductId;
        private List<PayParams.Products> products;
        private List<ServiceModel> serviceModels;

        public String getTitle() {
            return title;
        }

        public String getPriceProductId() {
            return priceProductId;
        }

        public List<PayParams.Products> getProducts() {
            return products;
        }

        public List<ServiceModel> getServiceModels() {
            return serviceModels;
        }

        public void setTitle(CharSequence title) {

        }

        /**
         * Keeps the caller's list reference rather than a copy.
         */
        public void setProducts(List<PayParams.Products> products) {
            this.products = products;
        }

        public void setServiceModels(List<ServiceModel> serviceModels) {
            this.serviceModels = serviceModels;
        }
    }

}
