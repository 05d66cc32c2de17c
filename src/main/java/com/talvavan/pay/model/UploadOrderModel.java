/*
 * Carries one order for the order server to import. Gson writes it into the JSON array that
 * PayHttpHelper.uploadOrders posts. The caller sets the ids, payment facts and products, and may
 * nest the person record itself as entity_attributes, named by entity_name. Fields left null are
 * omitted under Gson's default settings, but amount is always written.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An order uploaded to the order server (an order bought elsewhere, recovered or converted): who paid,
 * what for, and the person record it belongs to.
 */
public class UploadOrderModel {
    @SerializedName("order_id")
    private String orderId;
    /**
     * This is the id that PayHttpHelper.requestInstallId keeps under INSTALL_ID_KEY; the upload
     * does not fetch it, so a caller sets it beforehand.
     */
    @SerializedName("installation_id")
    private String installationId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("record_id")
    private String recordId;
    private String module;
    /**
     * Written as a JSON number, for example 6.0 for 6, and sent as 0.0 when never set.
     */
    private float amount;
    private String currency;
    /**
     * Free text passed through as given; nothing here checks its value.
     */
    @SerializedName("pay_status")
    private String payStatus;
    private String subject;
    private String description;
    private String channel;
    private String location;
    /**
     * Both time strings are sent exactly as set, with no format applied here.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("paid_at")
    private String paidAt;
    /**
     * A list and a single product can both be sent, and either is left out of the JSON when null.
     */
    private List<PayParams.Products> products;
    private PayParams.Products product;
    @SerializedName("entity_name")
    private String entityName;
    /**
     * The whole record nests here as a JSON object, unlike UpLoadRecordModel, which carries a
     * record as JSON text.
     */
    @SerializedName("entity_attributes")
    private RecordModel entityAttributes;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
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

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getPaidAt() {
        return paidAt;
    }

    public void setPaidAt(String paidAt) {
        this.paidAt = paidAt;
    }

    public List<PayParams.Products> getProducts() {
        return products;
    }

    public void setProducts(List<PayParams.Products> products) {
        this.products = products;
    }

    public PayParams.Products getProduct() {
        return product;
    }

    public void setProduct(PayParams.Products product) {
        this.product = product;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public RecordModel getEntityAttributes() {
        return entityAttributes;
    }

    public void setEntityAttributes(RecordModel entityAttributes) {
        this.entityAttributes = entityAttributes;
    }
}
