package com.velviria.fengshui.pass.utils;

import java.math.BigDecimal;

/**
 * Helpers of the compass screens.
 */
public class BannerLoader {

    /** Rounds to {@code scale} decimals: half up when {@code roundUp} is false, else up (ceiling). */
    public static float round(float value, int scale, boolean roundUp) {
        return new BigDecimal(Float.toString(value))
                .setScale(scale, roundUp ? BigDecimal.ROUND_CEILING : BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }
}
