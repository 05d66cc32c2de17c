/*
 * Holds one lamp's display and purchase data, with its payment options as a list of nested
 * PaysBean entries. It implements Serializable so that an instance can be written out whole, for
 * example as an Intent or Bundle extra. There is no logic: every field has a plain getter and
 * setter. The setters for end_time, is_show and paid_nums return this so they can be chained; the
 * rest return void.
 */
package com.talvavan.mingdeng.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field makes previously serialized instances unreadable.
 */
public class LampModel implements Serializable {
    private String desc;
    private String effect;
    /**
     * end_time and paid_nums are longs and stay 0 until set, as do the int fields flag, is_show,
     * sort and type.
     */
    private long end_time;
    private int flag;
    private String flag_icon;
    private String image;
    private int is_show;
    private String lamp_id;
    private String name;
    private long paid_nums;
    /**
     * Stays null until setPays is called, so callers must check it before iterating.
     */
    private List<PaysBean> pays;
    private String profile;
    private int sort;
    private String target;
    private String thumb;
    private int type;

    public String getDesc() {
        return desc;
    }

    public String getEffect() {
        return effect;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getFlag() {
        return flag;
    }

    public String getFlag_icon() {
        return flag_icon;
    }

    public String getImage() {
        return image;
    }

    public int getIs_show() {
        return is_show;
    }

    public String getLamp_id() {
        return lamp_id;
    }

    public String getName() {
        return name;
    }

    public long getPaid_nums() {
        return paid_nums;
    }

    public List<PaysBean> getPays() {
        return pays;
    }

    public String getProfile() {
        return profile;
    }

    public int getSort() {
        return sort;
    }

    public String getTarget() {
        return target;
    }

    public String getThumb() {
        return thumb;
    }

    public int getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    /**
     * Returns this so calls can be chained, as in
     * model.setEnd_time(t).setIs_show(1).setPaid_nums(n).
     */
    public LampModel setEnd_time(long end_time) {
        this.end_time = end_time;
        return this;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFlag_icon(String flag_icon) {
        this.flag_icon = flag_icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public LampModel setIs_show(int is_show) {
        this.is_show = is_show;
        return this;
    }

    public void setLamp_id(String lamp_id) {
        this.lamp_id = lamp_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LampModel setPaid_nums(long paid_nums) {
        this.paid_nums = paid_nums;
        return this;
    }

    public void setPays(List<PaysBean> pays) {
        this.pays = pays;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This class is also Serializable because writing a LampModel writes every element of pays. A
     * non-serializable element would fail with NotSerializableException.
     */
    public static class PaysBean implements Serializable {
        private String default_pay;
        private String explain;
        private String label;
        private String pay_id;
        /**
         * Prices and validity are stored as strings, so any arithmetic or comparison on them needs
         * parsing first.
         */
        private String total_price;
        private String validity;

        public String getDefault_pay() {
            return default_pay;
        }

        public String getExplain() {
            return explain;
        }

        public String getLabel() {
            return label;
        }

        public String getPay_id() {
            return pay_id;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getValidity() {
            return validity;
        }

        public void setDefault_pay(String default_pay) {
            this.default_pay = default_pay;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPay_id(String pay_id) {
            this.pay_id = pay_id;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }
    }
}
