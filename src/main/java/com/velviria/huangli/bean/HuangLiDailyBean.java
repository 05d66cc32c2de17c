/*
 * One row of the huangli_daily_db table, set through the constructor in column order, with public
 * fields. Every field is either a String or a boxed type, so any of them can be null, and readers
 * must check style, type, praiseNum, isPraise and isToday before unboxing them.
 */
package com.velviria.huangli.bean;

/**
 * 黄历每日一条（表 huangli_daily_db 的一行）
 */
public class HuangLiDailyBean {
    public Long _id;
    public String dailyId;
    public Long time;
    public String title, body;
    public Integer style, type;
    public String author;
    public Integer praiseNum, isPraise, isToday;
    public String img, newImg;

    public HuangLiDailyBean(Long _id, String dailyId, Long time, String title, String body, Integer style, Integer type,
                            String author, Integer praiseNum, Integer isPraise, Integer isToday, String img, String newImg) {
        this._id = _id;
        this.dailyId = dailyId;
        this.time = time;
        this.title = title;
        this.body = body;
        this.style = style;
        this.type = type;
        this.author = author;
        this.praiseNum = praiseNum;
        this.isPraise = isPraise;
        this.isToday = isToday;
        this.img = img;
        this.newImg = newImg;
    }
}
