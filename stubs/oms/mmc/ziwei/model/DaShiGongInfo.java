// Stand-in for the maker's ziwei reading library (not served here): the master's words on one palace.
package oms.mmc.ziwei.model;

import java.io.Serializable;

public class DaShiGongInfo implements Serializable {
    private final String title;
    private final GongWeiInfo gongWei;
    private final String zhonghefen;

    public DaShiGongInfo(String title, GongWeiInfo gongWei, String zhonghefen) {
        this.title = title;
        this.gongWei = gongWei;
        this.zhonghefen = zhonghefen;
    }

    public String getTitile() {
        return title;
    }

    public GongWeiInfo getGongWei() {
        return gongWei;
    }

    public String getZhonghefen() {
        return zhonghefen;
    }

    public String getContent() {
        return "";
    }

    public String getJianyi() {
        return "";
    }
}
