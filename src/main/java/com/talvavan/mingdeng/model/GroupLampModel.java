/*
 * A pack is Serializable, so it travels whole as the "lamp" extra to the pack detail screen. The
 * size of lamp_ids there picks the 2-, 3- or 5-lamp product and the number of orders recorded.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;
import java.util.List;

/**
 * A pack of lamps lit together, as the lamp service lists it under /api/v2/packs.
 */
public class GroupLampModel implements Serializable {
    private String pack_id;
    private String name;
    private String desc;
    private String lampThumbUrl;
    private List<String> lamp_ids;

    public String getPack_id() {
        return pack_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public String getLampThumbUrl() {
        return lampThumbUrl;
    }

    /**
     * Read for its size to choose the product, and for each lamp id to record one order.
     */
    public List<String> getLamp_ids() {
        return lamp_ids;
    }
}
