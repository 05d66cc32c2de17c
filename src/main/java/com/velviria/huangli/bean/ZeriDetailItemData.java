/*
 * Immutable title and detail pair for one entry of a day's details; ZeriShareView prints the title
 * above the detail.
 */
package com.velviria.huangli.bean;

import java.io.Serializable;

/**
 * 择日详情的一项：标题与内容
 */
public class ZeriDetailItemData implements Serializable {
    private final String title;
    private final String detail;

    public ZeriDetailItemData(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
