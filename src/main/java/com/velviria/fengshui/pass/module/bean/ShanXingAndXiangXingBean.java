/*
 * Holds the mountain and facing stars in two arrays indexed by Luo Shu palace number and exposes
 * one getter per palace for each. Getter names follow the palace order 1 north, 2 south-west, 3
 * east, 4 south-east, 5 centre, 6 north-west, 7 west, 8 north-east, 9 south. Each array needs at
 * least ten entries, or the getters past its end throw.
 */
package com.velviria.fengshui.pass.module.bean;

/**
 * The mountain (shan) and facing (xiang) stars of the nine palaces of a flying-star chart.
 */
public class ShanXingAndXiangXingBean {
    /** By Luo Shu palace number 1 (north) to 9 (south); index 0 unused. */
    private final int[] shan;
    /**
     * The facing stars, indexed the same way as shan.
     */
    private final int[] xiang;

    /**
     * The arrays are stored without copying, so later changes by the caller show through the
     * getters.
     */
    public ShanXingAndXiangXingBean(int[] shan, int[] xiang) {
        this.shan = shan;
        this.xiang = xiang;
    }

    public int getShanxingNorth() { return shan[1]; }
    public int getShanxingSouthWeast() { return shan[2]; }
    public int getShanxingEast() { return shan[3]; }
    public int getShanxingSouthEast() { return shan[4]; }
    public int getShanxingZhong() { return shan[5]; }
    public int getShanxingNorthWeast() { return shan[6]; }
    public int getShanxingWeast() { return shan[7]; }
    public int getShanxingNorthEast() { return shan[8]; }
    public int getShanxingSouth() { return shan[9]; }

    public int getXiangxingNorth() { return xiang[1]; }
    public int getXiangxingSouthWeast() { return xiang[2]; }
    public int getXiangxingEast() { return xiang[3]; }
    public int getXiangxingSouthEast() { return xiang[4]; }
    public int getXiangxingZhong() { return xiang[5]; }
    public int getXiangxingNorthWeast() { return xiang[6]; }
    public int getXiangxingWeast() { return xiang[7]; }
    public int getXiangxingNorthEast() { return xiang[8]; }
    public int getXiangxingSouth() { return xiang[9]; }
}
