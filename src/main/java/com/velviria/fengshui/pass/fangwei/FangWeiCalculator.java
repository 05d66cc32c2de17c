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
}
