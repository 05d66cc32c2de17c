package com.velviria.fengshui.pass.module.bean;

/** A product offered on the house screen: its name, description and page address. */
public class AdInfoBean {
    private String name;
    private String desc;
    private String url;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
