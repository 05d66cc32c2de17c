/*
 * Holds one pay-server order as Gson reads it from the answer's data object, mapping snake_case
 * keys through SerializedName.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * An order of the pay server: id, what it buys and whether it is paid.
 */
public class PayOrderModel {
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("record_id")
    private String recordId;
    @SerializedName("shop_name")
    private String shopName;
    private String products;
    /**
     * When is_paid is missing from the JSON, this is false, the boolean default.
     */
    @SerializedName("is_paid")
    private boolean paid;

    public String getOrderId() {
        return orderId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getProducts() {
        return products;
    }

    /**
     * Replaces the server's product text as a whole.
     */
    public void setProducts(String products) {
        this.products = products;
    }

    public boolean isPaid() {
        return paid;
    }
}
