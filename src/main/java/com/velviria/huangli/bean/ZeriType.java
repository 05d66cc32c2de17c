/*
 * An activity name with its yi or ji mode and its display flags; isDouble is derived from the name
 * when the object is built.
 */
package com.velviria.huangli.bean;

import java.io.Serializable;

/**
 * 一个择日事项：名称，以及查宜（true）还是查忌
 */
public class ZeriType implements Serializable {
    public String name;
    public boolean isYi;
    /** 两人之事（婚嫁）：详情页可看合婚 */
    public boolean isDouble;
    /** 宜的日子可进择日详情 */
    public boolean isZeri = true;
    /** 显示用的名称，空时用 name */
    public String shownName;

    public ZeriType(String name, boolean isYi) {
        this.name = name;
        this.isYi = isYi;
        // Set only here: 嫁娶 gives true, and a later change to name does not update it.
        this.isDouble = "嫁娶".equals(name) || "结婚".equals(name) || "結婚".equals(name) || "订盟".equals(name);
    }
}
