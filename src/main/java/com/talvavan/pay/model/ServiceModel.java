package com.talvavan.pay.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * A service a paid order unlocks on a person record: its name, its parameters (e.g. the year) and
 * the order that bought it.
 */
public class ServiceModel {
    private String name;
    private JsonObject params;
    @SerializedName("order_id")
    private String orderId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JsonObject getParams() {
        return params;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return name + (params == null ? "" : params.toString());
    }
}
