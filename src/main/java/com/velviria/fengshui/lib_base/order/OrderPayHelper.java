/*
 * Starts in-app purchases for the fengshui features and turns the billing library's results into
 * PayCallback calls and analytics events. payFengShui and paySubscription store the current
 * PaymentParams and pass this object to PayUtils as the billing listener; onSuccess, onFailure and
 * onCancel later read those stored params. A purchase position from 1 to 22 selects a row of
 * PRODUCT_SKU_GROUPS, and buildProductBundle turns that row into product entries that carry a
 * degree or biaopan_id parameter. setCallback has to be called before the result arrives, or
 * onSuccess returns without reporting.
 */
package com.velviria.fengshui.lib_base.order;

import android.app.Activity;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.http.ProductHelper;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.fengshui.lib_base.impl.PayCallback;
import com.velviria.fengshui.lib_base.utils.FirebaseEventTracker;
import com.velviria.fengshui.lib_base.utils.PayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderPayHelper implements com.talvavan.pay.billing.PayCallback {
    /**
     * Has as many entries as PRODUCT_SKU_GROUPS has rows (22).
     */
    public static final String[] PRODUCT_NAMES = {
            "fengshuiluopan_wenchang_caiwei",
            "fengshuiluopan_taohua_jiankang",
            "fengshuiluopan_hunbian_xiaoren",
            "fengshuiluopan_huohai_pocai",

            "fengshuiluopan_wenchang_caiwei_taohua_jiankang",
            "fengshuiluopan_wenchang_caiwei_hunbian_xiaoren",
            "fengshuiluopan_wenchang_caiwei_huohai_pocai",
            "fengshuiluopan_taohua_jiankang_hunbian_xiaoren",
            "fengshuiluopan_taohua_jiankang_huohai_pocai",
            "fengshuiluopan_hunbian_xiaoren_huohai_pocai",

            "fengshuiluopan_wenchang_caiwei_taohua_jiankang_hunbian_xiaoren",
            "fengshuiluopan_wenchang_caiwei_taohua_jiankang_huohai_pocai",
            "fengshuiluopan_wenchang_caiwei_hunbian_xiaoren_huohai_pocai",
            "fengshuiluopan_taohua_jiankang_hunbian_xiaoren_huohai_pocai",

            "fengshuiluopan_all_pay",

            "fengshuiluopan_super_luopan",
            "fengshuiluopan_wang_analytics",
            "fengshuiluopan_xuankong_fengshui",
            "fengshuiluopan_office_desk",
            "fengshuiluopan_huangli_zeri",
            "fengshuiluopan_caiwei_luopan",
            "fengshui_jiajv_fengshui",
    };

    /**
     * Product id rows indexed by purchase position minus one: rows 0 to 3 have two ids, rows 4 to
     * 9 four, rows 10 to 13 six, row 14 eight, and rows 15 to 21 one each. The larger rows are
     * unions of rows 0 to 3; row 4, for example, is rows 0 and 1 together, just as position 5 in
     * buildRecords combines the pairs of positions 1 and 2.
     */
    public static final String[][] PRODUCT_SKU_GROUPS = {
            new String[]{
                    "102820001",
                    "102820002",
            },
            new String[]{
                    "102820003",
                    "102820004",
            },
            new String[]{
                    "102820005",
                    "102820006",
            },
            new String[]{
                    "102820007",
                    "102820008",
            },
            new String[]{
                    "102820001",
                    "102820002",
                    "102820003",
                    "102820004",
            },
            new String[]{
                    "102820001",
                    "102820002",
                    "102820005",
                    "102820006",
            },
            new String[]{
                    "102820001",
                    "102820002",
                    "102820007",
                    "102820008",
            },
            new String[]{
                    "102820003",
                    "102820004",
                    "102820005",
                    "102820006",
            },
            new String[]{
                    "102820003",
                    "102820004",
                    "102820007",
                    "102820008",
            },
            new String[]{
                    "102820005",
                    "102820006",
                    "102820007",
                    "102820008",
            },
            new String[]{
                    "102820001",
                    "102820002",
                    "102820003",
                    "102820004",
                    "102820005",
                    "102820006",
            },
            new String[]{
                    "102820001",
                    "102820002",
                    "102820003",
                    "102820004",
                    "102820007",
                    "102820008",
            },
            new String[]{
                    "102820001",
                    "102820002",
                    "102820005",
                    "102820006",
                    "102820007",
                    "102820008",
            },
            new String[]{
                    "102820003",
                    "102820004",
                    "102820005",
                    "102820006",
                    "102820007",
                    "102820008",
            },
            new String[]{
                    "102820001",
                    "102820002",
                    "102820003",
                    "102820004",
                    "102820005",
                    "102820006",
                    "102820007",
                    "102820008",
            },
            new String[]{
                    "102820025",
            },
            new String[]{
                    "102820026",
            },
            new String[]{
                    "102820029",
            },
            new String[]{
                    "102820030",
            },
            new String[]{
                    "102820027",
            },
            new String[]{
                    "102820028"
            },
            new String[]{
                    "102820031"
            }
    };

    /**
     * Params of the latest pay call, which the result callbacks read; a new pay call replaces what
     * an earlier pending purchase will report.
     */
    private PaymentParams params;
    /**
     * Set through setCallback and may be null; when it is null a success is dropped and a failure
     * is only logged.
     */
    private PayCallback callback;

    /**
     * Falls back to "" so the failure and cancel logs work even before any pay call has stored
     * params.
     */
    private String getShopContent() {
        return params == null ? "" : params.shopContent;
    }

    /**
     * Notifies the UI first, then logs a pay_failure event with the shop content; errorMsg is not
     * put into the event.
     */
    @Override
    public void onFailure(String errorMsg) {
        if (callback != null) {
            callback.onPayFailed();
        }

        Bundle bundle = new Bundle();
        bundle.putString("info", "pay fengshui failure serverId:" + getShopContent());
        bundle.putString("module", "fengshui");
        FirebaseEventTracker.INSTANCE.logEventWithParams(FslpBaseApplication.appContext, "pay_failure", bundle);
    }

    /**
     * Reports success only when both a callback and stored params exist. Position 16 goes to
     * onPaySuccess without a facing; every other position goes to onPaySuccessAtPosition with the
     * stored fangwei and degree. The Purchase and SkuDetails are not passed on.
     */
    @Override
    public void onSuccess(String orderSn, Purchase purchase, SkuDetails skuDetails) {
        if (callback == null) {
            return;
        }

        PaymentParams _params = this.params;
        if (_params == null) {
            return;
        }

        if (_params.buyItem == 16) {
            callback.onPaySuccess(orderSn, "10282");
        } else {
            callback.onPaySuccessAtPosition(orderSn, "10282", _params.fangwei, _params.degree);
        }
    }

    /**
     * Builds PayParams for the position the same way payFengShui does, but swaps the product list
     * for the string from ProductHelper, clears the list and hides the VIP intro. It does not
     * store params, so the result callbacks still see the params of the previous pay call.
     */
    public PayParams buildPayParams(Activity activity, PaymentParams params, int position) {
        ProductBundle productBundle = buildProductBundle(params.degree, position);
        PayParams payParams = PayParams.genPayParams(activity, "10282", "fengshui",
                "user", new RecordModel(), productBundle.getProducts());
        String productString = ProductHelper.getProductString(payParams.getProducts());
        payParams.setProductString(productString);
        payParams.setProducts(null);
        payParams.setShowVipIntro(false);
        return payParams;
    }

    /**
     * Uses row position minus one of PRODUCT_SKU_GROUPS, so a position outside 1 to 22 throws
     * ArrayIndexOutOfBoundsException. Each id gets one JSON parameter: degree for most rows, and
     * biaopan_id with the loop index for row 15. For example, position 5 with degree 90 gives four
     * products, each with {"degree":"90"}, while position 16 gives one product with
     * {"biaopan_id":"0"}.
     */
    public ProductBundle buildProductBundle(int degree, int position) {
        final int index = position - 1;
        ProductBundle productBundle = new ProductBundle();
        List<PayParams.Products> products = new ArrayList<>();
        for (int i = 0; i < PRODUCT_SKU_GROUPS[index].length; i++) {
            PayParams.Products product = new PayParams.Products();
            product.setId(PRODUCT_SKU_GROUPS[index][i]);
            JsonObject param = new JsonObject();
            String key;
            String value;
            if (index == 15) {
                key = "biaopan_id";
                value = String.valueOf(i);
            } else {
                key = "degree";
                value = String.valueOf(degree);
            }
            param.addProperty(key, value);
            product.setParameters(param);
            products.add(product);
        }
        productBundle.setProducts(products);
        return productBundle;
    }

    /**
     * Buys one subscription product under the tools module with empty parameters. It stores params
     * but does not set buyItem, so onSuccess branches on whatever buyItem the params already hold.
     */
    public void paySubscription(Activity activity, PaymentParams params) {
        this.params = params;
        PayParams.Products products = new PayParams.Products();
        products.setId("102820041");
        products.setParameters(new JsonObject());
        PayParams payParams = PayParams.genPayParams(activity, "10282", "tools",
                "user", new RecordModel(), Collections.singletonList(products));
        payParams.setGoogleSub(true);
        PayUtils.payWithParams(activity, payParams, this);
    }

    /**
     * Stores the position in params.buyItem before paying, because onSuccess uses it to choose the
     * callback; unlike buildPayParams, this sends the products as a list.
     */
    public void payFengShui(Activity activity, PaymentParams params, int position) {
        this.params = params;
        params.buyItem = position;

        ProductBundle productBundle = buildProductBundle(params.degree, position);
        PayParams payParams = PayParams.genPayParams(activity, "10282", "fengshui",
                "user", new RecordModel(), productBundle.getProducts());
        PayUtils.payWithParams(activity, payParams, this);
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /**
     * Only logs a pay_cancel event; the PayCallback is not told about a cancel.
     */
    @Override
    public void onCancel() {
        Bundle bundle = new Bundle();
        bundle.putString("info", "pay fengshui cancel serverId:" + getShopContent());
        bundle.putString("module", "fengshui");
        FirebaseEventTracker.INSTANCE.logEventWithParams(FslpBaseApplication.appContext, "pay_cancel", bundle);
    }

    /**
     * Mutable holder for the product list that buildProductBundle builds.
     */
    public static class ProductBundle {
        private List<PayParams.Products> products;

        public List<PayParams.Products> getProducts() {
            return products;
        }

        public void setProducts(List<PayParams.Products> products) {
            this.products = products;
        }
    }
}
