package com.talvavan.mingdeng.model;

import java.io.Serializable;

/**
 * One lamp the user has lit, as the lamp service lists it: its list_id, the lamp it is, when it
 * goes out (end_time, seconds) and the wish written for it.
 */
public class MyLampModel implements Serializable {
    private String list_id;
    private String lamp_id;
    private String end_time;
    private String wish_bless;
    private String wish_content;

    public String getList_id() {
        return list_id;
    }

    public String getLamp_id() {
        return lamp_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getWish_bless() {
        return wish_bless;
    }

    public String getWish_content() {
        return wish_content;
    }
}
