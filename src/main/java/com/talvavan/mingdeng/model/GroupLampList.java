/*
 * Holds two packs that the catalogue lays out side by side in one row.
 */
package com.talvavan.mingdeng.model;

/**
 * One catalogue row of two packs.
 */
public class GroupLampList {
    private GroupLampModel groupLamp1;
    private GroupLampModel groupLamp2;

    public GroupLampModel getGroupLamp1() {
        return groupLamp1;
    }

    public void setGroupLamp1(GroupLampModel groupLamp1) {
        this.groupLamp1 = groupLamp1;
    }

    public GroupLampModel getGroupLamp2() {
        return groupLamp2;
    }

    public void setGroupLamp2(GroupLampModel groupLamp2) {
        this.groupLamp2 = groupLamp2;
    }
}
