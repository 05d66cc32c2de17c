// Stand-in for the maker's highlight-guide library (oms.mmc.lib_highlight, not served): a tip beside an anchor view over a mask, through the zhy.com.highlight stand-in.
package oms.mmc.lib_highlight;

import android.app.Activity;
import android.view.View;

import zhy.com.highlight.HighLight;

public class HighLightView {
    /** Where the tip sits against the anchor: TOP_RIGHT puts its lower left corner at the anchor's upper right. */
    public enum LOCATIONTYPE { TOP_RIGHT }

    /** The shape of the light around the anchor (the mask here is plain). */
    public enum MASK_TYPE { CIRCLE }

    private final HighLight highLight;
    private View anchor;
    private View tipView;
    private boolean interceptClick;
    private int padding;

    public HighLightView(Activity activity) {
        highLight = new HighLight(activity);
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    /** With true the mask takes the touches and a tap removes the guide. */
    public void setInterceptClick(boolean interceptClick) {
        this.interceptClick = interceptClick;
    }

    public void setTipView(View tipView) {
        this.tipView = tipView;
    }

    public void setLocation(LOCATIONTYPE location) {
    }

    public void setMaskType(MASK_TYPE maskType) {
    }

    public void setHighLightPadding(int padding) {
        this.padding = padding;
    }

    public void show() {
        tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        highLight.intercept(interceptClick).autoRemove(interceptClick)
                .addHighLight(anchor, tipView, (rightMargin, bottomMargin, rect, info) -> {
                    info.leftMargin = rect.right + padding;
                    info.topMargin = Math.max(0, rect.top - padding - tipView.getMeasuredHeight());
                }, null).show();
    }
}
