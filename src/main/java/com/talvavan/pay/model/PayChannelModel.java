package com.talvavan.pay.model;

/**
 * A pay channel the server offers ("google_iap" for Play billing).
 */
public class PayChannelModel {
    private String id;
    private String mark;

    public String getId() {
        return id;
    }

    public String getMark() {
        return mark;
    }
}
