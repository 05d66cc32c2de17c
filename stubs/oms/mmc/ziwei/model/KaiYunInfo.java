// Stand-in for the maker's ziwei reading library (not served here): a way to better luck.
package oms.mmc.ziwei.model;

import java.io.Serializable;

public class KaiYunInfo implements Serializable {
    private String name;
    private String title;
    private String content;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
