/*
 * Gathers the data for one payment. genPayParams builds it, and setters fill in the order id, sku
 * and other values as the payment flow learns them. PayRequest.requestPayOrder sends it as the
 * JSON body, so Gson writes only the non-transient fields. The transient ones hold the Play
 * billing choices and the product list, which stay on the device. The products reach the server
 * only through productString, which a caller fills from the list.
 */
package com.talvavan.pay.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * What one payment buys and for whom: app, module, user, person record and products, and the
 * Play billing options (sku, subscription, the subscription it replaces, skipping verification).
 */
public class PayParams {
    @SerializedName("app_id")
    private String appId;
    private String module;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("record_id")
    private String recordId;
    private RecordModel record;
    /**
     * Because the list is transient, Gson neither writes nor reads it, so after parsing it stays
     * null.
     */
    private transient List<Products> products;
    @SerializedName("products")
    private String productString;
    @SerializedName("order_id")
    private String orderId;
    private String sku;
    private String subject;
    @SerializedName("price_product_id")
    private String priceProductId;
    @SerializedName("custom_amount")
    private String customAmount;
    /**
     * These options and the four after them are transient and never reach the server through Gson.
     */
    private transient boolean googleSub;
    private transient String oldSubSku;
    private transient String oldToken;
    private transient boolean skipVerify;
    /**
     * This stays true unless a caller turns it off with setShowVipIntro.
     */
    private transient boolean showVipIntro = true;

    public static PayParams genPayParams(Context context, String appId, String module, String userId, List<Products> products) {
        // Builds a payment with no person record, so record and recordId stay null.
        return genPayParams(context, appId, module, userId, null, products);
    }

    public static PayParams genPayParams(Context context, String appId, String module, String userId, RecordModel record,
                                         List<Products> products) {
        PayParams params = new PayParams();
        params.appId = appId;
        params.module = module;
        params.userId = userId;
        params.record = record;
        // The id is copied when the object is built, so a later setId on the record does not
        // change recordId.
        params.recordId = record == null ? null : record.getId();
        // The list is copied, so later changes to the caller's list do not reach this payment. The
        // Products objects inside are still shared.
        params.products = products == null ? null : new ArrayList<>(products);
        return params;
    }

    public String getAppId() {
        return appId;
    }

    public String getModule() {
        return module;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRecordId() {
        return recordId;
    }

    public RecordModel getRecord() {
        return record;
    }

    public List<Products> getProducts() {
        return products;
    }

    public void setProducts(List<Products> products) {
        // Unlike genPayParams, this keeps the caller's list itself and leaves productString as it
        // was.
        this.products = products;
    }

    public String getProductString() {
        return productString;
    }

    public void setProductString(String productString) {
        this.productString = productString;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPriceProductId(String priceProductId) {
        this.priceProductId = priceProductId;
    }

    public void setCustomAmount(String customAmount) {
        this.customAmount = customAmount;
    }

    public boolean isGoogleSub() {
        return googleSub;
    }

    public void setGoogleSub(boolean googleSub) {
        this.googleSub = googleSub;
    }

    public String getOldSubSku() {
        return oldSubSku;
    }

    public String getOldToken() {
        return oldToken;
    }

    public boolean isSkipVerify() {
        return skipVerify;
    }

    public void setShowVipIntro(boolean showVipIntro) {
        this.showVipIntro = showVipIntro;
    }

    /** One product of a payment: its id and the parameters it is bought with. */
    public static class Products {
        private String id;
        /**
         * Extra options for the product, sent as a nested JSON object. When it is null, Gson's
         * default settings leave it out.
         */
        private JsonObject parameters;

        public Products() {
        }

        public Products(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public JsonObject getParameters() {
            return parameters;
        }

        public void setParameters(JsonObject parameters) {
            this.parameters = parameters;
        }
    }
}
