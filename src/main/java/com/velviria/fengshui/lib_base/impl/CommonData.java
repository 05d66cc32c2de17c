package com.velviria.fengshui.lib_base.impl;

/**
 * The feng-shui constants shared by the compass screens.
 */
public class CommonData {

    /** The eight directions, numbered clockwise from north (1) to north-west (8). */
    public enum FangXiang {
        INVALID(0), NORTH(1), NORTH_EAST(2), EAST(3), SOUTH_EAST(4), SOUTH(5), SOUTH_WEST(6), WEST(7), NORTH_WEST(8);

        private final int value;

        FangXiang(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The eight houses of the eight mansions, by the direction the house sits in (FangXiang order). */
    public enum BaZhai {
        KAN, GEN, ZHEN, XUN, LI, KUN, DUI, QIAN
    }

    /** The eight stars a direction of a house stands under, numbered as the live-camera screen's images. */
    public enum FangWei {
        SHENGQI(1), TIANYI(2), YANNIAN(3), FUWEI(4), JUEMING(5), WUGUI(6), LIUSHA(7), HUOHAI(8);

        private final int value;

        FangWei(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
