/*
 * Holds one row of the older collect table as text columns plus an id and tadd; the getters return
 * the fields unchanged. ResultData.Item.toResultData reads this class to rebuild a result day,
 * parsing ext as a JSON list of Ext entries.
 */
package com.velviria.huangli.bean;

/**
 * 旧版（greenDAO）择日收藏表 collect 的一行
 */
public class AlmanacCollect {
    public Long _id;
    /**
     * Every day field is stored as text; ext holds a JSON array of title and description pairs.
     */
    public String jiazi, yi, year, month, day, week, lunar, solar, xingshen, jianchu, xingxiu, ext, ziritype;
    public long tadd;

    /**
     * The constructor takes the columns in table order; _id is boxed, so it can be null.
     */
    public AlmanacCollect(Long _id, String jiazi, String yi, String year, String month, String day, String week, String lunar,
                          String solar, String xingshen, String jianchu, String xingxiu, String ext, String ziritype, long tadd) {
        this._id = _id;
        this.jiazi = jiazi;
        this.yi = yi;
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
        this.lunar = lunar;
        this.solar = solar;
        this.xingshen = xingshen;
        this.jianchu = jianchu;
        this.xingxiu = xingxiu;
        this.ext = ext;
        this.ziritype = ziritype;
        this.tadd = tadd;
    }

    public String getJiazi() {
        return jiazi;
    }

    public String getYi() {
        return yi;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getWeek() {
        return week;
    }

    public String getLunar() {
        return lunar;
    }

    public String getSolar() {
        return solar;
    }

    public String getXingshen() {
        return xingshen;
    }

    public String getJianchu() {
        return jianchu;
    }

    public String getXingxiu() {
        return xingxiu;
    }

    public String getExt() {
        return ext;
    }

    /**
     * Returns ziritype. toResultData does not read it, so the item's type is filled in by its
     * caller.
     */
    public String getZeriTypeJson() {
        return ziritype;
    }

    public long getTadd() {
        return tadd;
    }
}
