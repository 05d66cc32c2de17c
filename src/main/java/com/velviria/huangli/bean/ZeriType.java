package com.velviria.huangli.bean;

import java.io.Serializable;

/**
 * 一个择日事项：名称，以及查宜（true）还是查忌
 */
public class ZeriType implements Serializable {
    public String name;
    public boolean isYi;

    public ZeriType(String name, boolean isYi) {
        this.name = name;
        this.isYi = isYi;
    }
}
