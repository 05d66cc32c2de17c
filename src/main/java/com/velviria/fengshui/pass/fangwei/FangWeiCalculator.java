package com.velviria.fengshui.pass.fangwei;

import com.velviria.fengshui.lib_base.impl.CommonData;

/**
 * Directions of the compass: which of the eight directions (45 degrees each, north centred on 0)
 * a heading falls in.
 */
public class FangWeiCalculator {

    private static final CommonData.FangXiang[] CLOCKWISE = {
            CommonData.FangXiang.NORTH, CommonData.FangXiang.NORTH_EAST, CommonData.FangXiang.EAST,
            CommonData.FangXiang.SOUTH_EAST, CommonData.FangXiang.SOUTH, CommonData.FangXiang.SOUTH_WEST,
            CommonData.FangXiang.WEST, CommonData.FangXiang.NORTH_WEST};

    public static CommonData.FangXiang getFangXiang(float degree) {
        if (Float.isNaN(degree) || degree < 0 || degree > 360) {
            return CommonData.FangXiang.INVALID;
        }
        return CLOCKWISE[(int) (((degree + 22.5f) % 360) / 45f)];
    }

    /** The key of the direction a heading falls in: "north", "northeast", ... ("invalid" off the dial). */
    public static String getFangWei(float degree) {
        return getFangXiang(degree).name().replace("_", "").toLowerCase();
    }

    /**
     * The score of a gate in the direction {@code orientation} (a key) of a house facing it, so
     * sitting opposite: by the gate's star, 生气 100, 天医 90, 延年 80, 伏位 70, 祸害 50, 六煞 40,
     * 五鬼 30, 绝命 20; 0 for an unknown key.
     */
    public static int getScore(String orientation) {
        for (int i = 0; i < CLOCKWISE.length; i++) {
            if (getFangWei(i * 45f).equals(orientation)) {
                int star = getFangWeiData(getBaZhai(i * 45f), CLOCKWISE[i]).getValue();
                return star <= 4 ? 110 - 10 * star : 10 * star - 30;
            }
        }
        return 0;
    }

    /** Trigram lines (bit 0 the lowest) of each direction's palace, in FangXiang order. */
    private static final int[] TRIGRAM = {2, 4, 1, 6, 5, 0, 3, 7};
    /** The star named by the lines in which two trigrams differ. */
    private static final CommonData.FangWei[] STARS = {
            CommonData.FangWei.FUWEI, CommonData.FangWei.HUOHAI, CommonData.FangWei.JUEMING,
            CommonData.FangWei.TIANYI, CommonData.FangWei.SHENGQI, CommonData.FangWei.LIUSHA,
            CommonData.FangWei.WUGUI, CommonData.FangWei.YANNIAN};

    /** The house facing {@code degree}: it sits in the opposite direction. */
    public static CommonData.BaZhai getBaZhai(float degree) {
        return CommonData.BaZhai.values()[getFangXiang((degree + 180) % 360).getValue() - 1];
    }

    /** The star of a direction in a house. */
    public static CommonData.FangWei getFangWeiData(CommonData.BaZhai baZhai, CommonData.FangXiang fangXiang) {
        return STARS[TRIGRAM[baZhai.ordinal()] ^ TRIGRAM[fangXiang.getValue() - 1]];
    }

    /** The stars of the eight directions of a house, in FangXiang order. */
    public static CommonData.FangWei[] getFangWeis(CommonData.BaZhai baZhai) {
        CommonData.FangWei[] result = new CommonData.FangWei[8];
        for (int i = 0; i < 8; i++) {
            result[i] = getFangWeiData(baZhai, CLOCKWISE[i]);
        }
        return result;
    }

    /** The names of the eight directions, in FangXiang order. */
    private static final String[] NAMES = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    /** The name of the direction a heading falls in ("" off the dial). */
    public static String getFangweiName(float degree) {
        int value = getFangXiang(degree).getValue();
        return value == 0 ? "" : NAMES[value - 1];
    }

    /** The number (FangXiang value) of a direction's name, 0 for none. */
    public static int getFangweiIndex(String name) {
        return java.util.Arrays.asList(NAMES).indexOf(name) + 1;
    }

    public static CommonData.FangXiang getFangweiKey(float degree) {
        return getFangXiang(degree);
    }

    /** The direction of a number (FangXiang value). */
    public static CommonData.FangXiang getFangweiKey(int index) {
        return CommonData.FangXiang.values()[index];
    }
}
