package com.velviria.fengshui.pass.module.bean;

/**
 * The period (base) stars of the nine palaces of a flying-star chart.
 */
public class FeixingResultBean {
    /** Stars by Luo Shu palace number 1 (north) to 9 (south); index 0 unused. */
    private final int[] stars;

    public FeixingResultBean(int[] stars) {
        this.stars = stars;
    }

    public int getStar(int palace) {
        return stars[palace];
    }

    public int getNorth() { return stars[1]; }
    public int getSouthWeast() { return stars[2]; }
    public int getEast() { return stars[3]; }
    public int getSouthEast() { return stars[4]; }
    public int getZhong() { return stars[5]; }
    public int getNorthWeast() { return stars[6]; }
    public int getWeast() { return stars[7]; }
    public int getNorthEast() { return stars[8]; }
    public int getSouth() { return stars[9]; }
}
