// Stand-in for the maker's ziwei reading library (not served here): the main, lucky and unlucky stars of a palace.
package oms.mmc.ziwei.model;

import java.io.Serializable;

public class GongWeiInfo implements Serializable {
    private final String mainStar;
    private final String jiStar;
    private final String xiongStar;

    public GongWeiInfo(String mainStar, String jiStar, String xiongStar) {
        this.mainStar = mainStar;
        this.jiStar = jiStar;
        this.xiongStar = xiongStar;
    }

    public String getMainStar() {
        return mainStar;
    }

    public String getJiStar() {
        return jiStar;
    }

    public String getXiongStar() {
        return xiongStar;
    }
}
