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
}
