// Stand-in for the maker's list SDK (not served here): the settings of a list page's title bar and refresh.
package oms.mmc.fastlist.config;

public class FastListConfig {
    public String title;
    public Integer titleColor;
    public float titleSize;
    public int backIconVisibility;
    public int topBarBgColor;
    public boolean showBottomLine = true;
    public boolean refreshEnabled = true;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(Integer color) {
        this.titleColor = color;
    }

    public void setTitleSize(float px) {
        this.titleSize = px;
    }

    public void setBackIconVisibility(int visibility) {
        this.backIconVisibility = visibility;
    }

    /** A colour resource. */
    public void setTopBarBgColor(int colorRes) {
        this.topBarBgColor = colorRes;
    }

    public void setShowBottomLine(boolean show) {
        this.showBottomLine = show;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }
}
