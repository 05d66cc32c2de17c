package oms.mmc.bcview.config;

import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * What {@link oms.mmc.bcview.navigation.BCNavigation#bind} lays out: the tab layout, its background,
 * and the tab text size (pixels) and colour (a colour state list resource).
 */
public class NavigationConfig {
    public final int layoutRes;
    public final int backgroundRes;
    public final float textSize;
    public final int textColor;
    public int gravity = Gravity.CENTER;
    public int orientation = LinearLayout.HORIZONTAL;

    public NavigationConfig(int layoutRes, int backgroundRes, float textSize, int textColor) {
        this.layoutRes = layoutRes;
        this.backgroundRes = backgroundRes;
        this.textSize = textSize;
        this.textColor = textColor;
    }
}
