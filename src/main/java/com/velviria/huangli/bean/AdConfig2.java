/*
 * One row of the dycache table, in the form AdConfigManager returns it; getContent hands back the
 * stored data string unchanged.
 */
package com.velviria.huangli.bean;

/**
 * 动态配置缓存（表 dycache）的一行：键、内容（JSON）与更新时间
 */
public class AdConfig2 {
    public Long _id;
    public String key;
    public String data;
    public long up_time;

    public AdConfig2(Long _id, String key, String data, long up_time) {
        this._id = _id;
        this.key = key;
        this.data = data;
        this.up_time = up_time;
    }

    public String getContent() {
        return data;
    }
}
