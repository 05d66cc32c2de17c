package oms.mmc.app.baziyunshi.entity;

/**
 * Asks the chart screen to show the page at {@code position}.
 */
public class ViewPagerChangeEvent {
    public final int position;

    public ViewPagerChangeEvent(int position) {
        this.position = position;
    }
}
