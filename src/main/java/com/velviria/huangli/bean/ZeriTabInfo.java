/*
 * A tab's name together with its list of activity types, as built by ZeriTabProvider; the list is
 * stored as given, not copied.
 */
package com.velviria.huangli.bean;

import java.util.List;

/**
 * 择日的一个分类及其事项
 */
public class ZeriTabInfo {
    private final String name;
    private final List<ZeriType> zeriTypeList;

    public ZeriTabInfo(String name, List<ZeriType> zeriTypeList) {
        this.name = name;
        this.zeriTypeList = zeriTypeList;
    }

    public String getName() {
        return name;
    }

    public List<ZeriType> getZeriTypeList() {
        return zeriTypeList;
    }
}
