package com.velviria.fengshui.pass.utils;

/**
 * The 24 mountains of the compass: 15 degrees each, the first (壬) from 337.5 to 352.5 and the
 * second (子) centred on north.
 */
public class DegreeUtils {

    /** Index 1 to 24 of the mountain that holds the degree (any value, folded into 0 to 360). */
    public static int getIndex(float degree) {
        float d = ((degree % 360) + 360) % 360;
        return (int) (((d + 22.5f) % 360) / 15f) + 1;
    }
}
