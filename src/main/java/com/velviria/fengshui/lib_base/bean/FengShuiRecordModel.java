/*
 * FengShuiApi.getFengShuiRecords parses the answer's "data" array into a list of these. The
 * @SerializedName keys map the server's snake_case names to the Java fields, and ExtendInfoModel
 * holds the degree and the facing as text.
 */
package com.velviria.fengshui.lib_base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A purchased feng-shui service record as the records server stores it.
 */
public class FengShuiRecordModel {
    private String service;
    private String note;
    /**
     * When Gson reads or writes, it uses only the annotated name, so the server key "order_sn"
     * fills this field, not "orderSn".
     */
    @SerializedName("order_sn")
    private String orderSn;
    @SerializedName("extend_info")
    private ExtendInfoModel extendInfo;
    /**
     * The digest fields are passed along as text; nothing here computes or checks them.
     */
    @SerializedName("extend_digest")
    private String extendDigest;
    @SerializedName("service_digest")
    private String serviceDigest;
    @SerializedName("user_id")
    private String userId;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public ExtendInfoModel getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(ExtendInfoModel extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getExtendDigest() {
        return extendDigest;
    }

    public void setExtendDigest(String extendDigest) {
        this.extendDigest = extendDigest;
    }

    public String getServiceDigest() {
        return serviceDigest;
    }

    public void setServiceDigest(String serviceDigest) {
        this.serviceDigest = serviceDigest;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The direction data of a record: degree and facing. */
    public static class ExtendInfoModel {
        /**
         * Gson reads a JSON number in "deg" into this String as its text, so a degree of 135
         * becomes "135".
         */
        private String deg;
        /**
         * The facing is kept as the server's text, with no conversion to an index.
         */
        private String fw;

        public String getDeg() {
            return deg;
        }

        public void setDeg(String deg) {
            this.deg = deg;
        }

        public String getFw() {
            return fw;
        }

        public void setFw(String fw) {
            this.fw = fw;
        }
    }
}
