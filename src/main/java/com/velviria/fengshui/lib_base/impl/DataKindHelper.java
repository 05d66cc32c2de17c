package com.velviria.fengshui.lib_base.impl;

/**
 * What a live-camera screen is opened for, packed in one tag: the kind (5 the house's eight stars,
 * 6 the year's stars) in the last two digits, the group (1 when a target direction comes along)
 * above them.
 */
public class DataKindHelper {

    public static int getTag(int group, int kind) {
        return group * 100 + kind;
    }

    public static int getKind(int tag) {
        return tag % 100;
    }

    public static int getGroup(int tag) {
        return tag / 100;
    }
}
