/*
 * Holds the days returned by a date-selection query. Item and Ext implement Serializable, as does
 * the ZeriType that each Item references.
 */
package com.velviria.huangli.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 择日接口的结果：所查时间段内的日子
 */
public class ResultData implements Serializable {
    public List<Item> list;

    /**
     * 说明一条（标题含“月”为月份，含“回避”为回避）
     */
    public static class Ext implements Serializable {
        public String title;
        public String description;
    }

    /**
     * 一个日子
     */
    public static class Item implements Serializable {
        public String jia_zi, yi, year, month, day, week, lunar, solar, xing_chen, jian_chu, xing_xiu, noAnaimal;
        public List<Ext> detail;
        public ZeriType zeriType;
        public long timeStamp;
        public int score;

        /** 旧版收藏表的一行转为日子（类型、时间与分数由调用者补上） */
        public static Item toResultData(AlmanacCollect collect) {
            // Copies the text columns one to one; zeriType, timeStamp and score keep their
            // defaults of null, 0 and 0.
            Item item = new Item();
            item.jia_zi = collect.getJiazi();
            item.yi = collect.getYi();
            item.year = collect.getYear();
            item.month = collect.getMonth();
            item.day = collect.getDay();
            item.week = collect.getWeek();
            item.lunar = collect.getLunar();
            item.solar = collect.getSolar();
            item.xing_chen = collect.getXingshen();
            item.jian_chu = collect.getJianchu();
            item.xing_xiu = collect.getXingxiu();
            // ext is parsed as a JSON array of Ext. Gson returns null for a null string, which
            // leaves detail null.
            item.detail = new Gson().fromJson(collect.getExt(), new TypeToken<List<Ext>>() {
            }.getType());
            return item;
        }
    }
}
