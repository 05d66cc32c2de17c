/*
 * Extends HuangLi with the display strings that AlmanacUtil.getAlmanacData fills in for one day.
 * List-like values are joined with #, and zodiac numbers count from 0 for the rat.
 */
package com.velviria.huangli.bean;

import com.velviria.alg.huangli.core.HuangLi;

/**
 * 一天的黄历：HuangLi 的历法数据加上界面显示的文字（# 分隔多项）
 */
public class AlmanacData extends HuangLi {
    /** 干#支 */
    public String cyclicalYearStr, cyclicalMonthStr, cyclicalDayStr;
    public String lunarMonthStr, lunarDayStr, weekCNStr;
    /** 日干与五行，日支与五行，如 甲木、子水 */
    public String tianGanWuXingStr, diZhiWuXingStr;
    /** 日柱纳音，如 甲子海中金 */
    public String nayinwuxingStr;
    /**
     * jianChuStr and huangdaoStr end in 日 and xingshenStr ends in 星; these suffixes are added by
     * AlmanacUtil.
     */
    public String xingXiuStr, jianChuStr, huangdaoStr, xingshenStr;
    public String yidata, jidata, jishen, xiongshen, taishen;
    public String xishenfwStr, caishenfwStr, guishenfwStr, yinguishenfwStr, shengmenfwStr;
    /** 冲的生肖序号（0 鼠） */
    public int animalzc;
    /** 如 鼠日冲马\n煞南 */
    public String animalzcStr;
    /** 如 (戊午)马 煞南 */
    public String animalcsnsStr;
    /** 六合与三合的三个生肖序号 */
    public int[] luckyzodiac;
}
