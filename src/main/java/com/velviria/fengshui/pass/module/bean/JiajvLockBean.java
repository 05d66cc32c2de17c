package com.velviria.fengshui.pass.module.bean;

/**
 * A room entry of the house screen: its icon, its key ("door", "balcony", ...), its shown name and
 * what it stands for.
 */
public class JiajvLockBean {
    private final int img;
    private final String name;
    private final String cnName;
    private final String cnDesc;

    public JiajvLockBean(int img, String name, String cnName, String cnDesc) {
        this.img = img;
        this.name = name;
        this.cnName = cnName;
        this.cnDesc = cnDesc;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getCnName() {
        return cnName;
    }

    public String getCnDesc() {
        return cnDesc;
    }
}
