package com.velviria.fengshui.lib_base.bean;

/**
 * A house owner: a saved person shown in the house-owner list. Gender 1 is male; the birthday is
 * yyyyMMddHHmmss.
 */
public class FengShuiZhaizhuModel {
    private final String name;
    private final int gender;
    private final String birthday;

    public FengShuiZhaizhuModel(String name, int gender, String birthday) {
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }
}
