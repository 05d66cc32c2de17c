/*
 * Holds the string keys that name each paid analysis item and month-fortune package, a fixed
 * ordered list of all eleven keys, and the two six-entry price tables. BasePayProvider chooses
 * between the two tables with its cnPricing flag. Every member is static, so instances carry no
 * state.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import java.io.Serializable;

public class PayData implements Serializable {


    private static final long serialVersionUID = 1516030525201895829L;

    /**
     * 事业发展
     */
    public static final String SHIYE_FAZHAN_ITEM = "shiye_fazhan";
    /**
     * 财运状况
     */
    public static final String CAIYUN_ZHUANGKUANG_ITEM = "caiyun_zhuangkuang";
    /**
     * 健康注意
     */
    public static final String JIANKANG_ZHUYI_ITEM = "jiankang_zhuyi";
    /**
     * 大师赠言
     */
    public static final String DASHI_ZENGYAN_ITEM = "dashi_zengyan";
    /**
     * 婚姻感情
     */
    public static final String HUNYIN_GANQING_ITEM = "hunyin_ganqing";
    /**
     * 2015流年详解
     */
    public static final String LIUNIAN_DETAIL_ITEM_2015 = "liunian_detail_2015";
    /**
     * 2016流年详解
     */
    public static final String LIUNIAN_DETAIL_ITEM_2016 = "liunian_detail_2016";
    /**
     * 2017流年详解
     */
    public static final String LIUNIAN_DETAIL_ITEM_2017 = "liunian_detail_2017";
    /**
     * 月运详解一个月
     */
    public static final String LIUYUE_DETAIL_SKU_ONE = "liuyue_detail_one_month";
    /**
     * 月运详解三个月
     */
    public static final String LIUYUE_DETAIL_SKU_THREE = "liuyue_detail_three_month";
    /**
     * 月运详解6个月
     */
    public static final String LIUYUE_DETAIL_SKU_SIX = "liuyue_detail_six_month";

    /**
     * The eleven keys are listed in declaration order: the five analysis items, the three yearly
     * items, then the three monthly packages.
     */
    public static final String[] PAY_KEY_ITEMS = {
            // 事业发展
            SHIYE_FAZHAN_ITEM,
            // 财运状况
            CAIYUN_ZHUANGKUANG_ITEM,
            // 健康注意
            JIANKANG_ZHUYI_ITEM,
            // 大师赠言
            DASHI_ZENGYAN_ITEM,
            // 婚姻感情
            HUNYIN_GANQING_ITEM,
            // 流年详解 2015
            LIUNIAN_DETAIL_ITEM_2015,
            // 流年详解 2016
            LIUNIAN_DETAIL_ITEM_2016,
            // 流年详解 2017
            LIUNIAN_DETAIL_ITEM_2017,
            // 月运详解1个月
            LIUYUE_DETAIL_SKU_ONE,
            // 月运详解3个月
            LIUYUE_DETAIL_SKU_THREE,
            // 月运详解6个月
            LIUYUE_DETAIL_SKU_SIX};


    /**
     * Index 5 of each table is the total that showMultiPayDialog shows. These arrays are public
     * and not final, so any caller can change prices at run time.
     */
    public static float[] MINGPAN_PRICE_CN = {40, 40, 40, 68, 60, 223};
    /**
     * This table is used whenever cnPricing is false, including when restoreState failed to read
     * the version.
     */
    public static float[] MINGPAN_PRICE_GM = {64, 50, 50, 50, 86, 270};
}
