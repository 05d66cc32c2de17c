package com.velviria.fengshui.pass.module;

/**
 * 大门信息的数据类
 *
 */
public class GateInfo {

    /**
     * 大门信息构造函数
     * @param orientation 大门方位
     * @param name 大门卦象名称
     * @param description 大门情况描述
     */
    public GateInfo(int orientation, String name, String description) {
        this.orientation = orientation;
        this.name = name;
        this.description = description;
    }

    /**
     * 大门信息构造函数
     * @param orientation 大门方位
     * @param name 大门卦象名
     * @param description 大门情况描述
     * @param enabled 是否启用
     */
    public GateInfo(int orientation, String name, String description, boolean enabled) {
        // Constructors chain, so each longer one first sets the fields of the shorter one.
        this(orientation, name, description);
        this.enabled = enabled;
    }

    /**
     * 大门信息构造函数
     * @param orientation 大门方位
     * @param name 大门卦象名
     * @param description 大门情况描述
     * @param enabled 是否启用
     * @param highlighted 是否高亮
     */
    public GateInfo(int orientation, String name, String description, boolean enabled, boolean highlighted) {
        this(orientation, name, description, enabled);
        this.highlighted = highlighted;
    }
    
    /**
     * Both flags stay false unless a longer constructor sets them.
     */
    public boolean highlighted;
    public boolean enabled;
    public int orientation; // 大门方位
    public String name; // 卦象名
    public String description; // 大门情况描述
}
