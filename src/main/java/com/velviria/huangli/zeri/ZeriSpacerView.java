/*
 * Builds a blank view whose height is computed in code and wraps it as a static binder. The view
 * has no content and only takes up space.
 */
package com.velviria.huangli.zeri;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velviria.huangli.util.ResourceUtils;
import com.velviria.huangli.util.ScreenUtil;

import oms.mmc.binder.StaticViewBinder;

public class ZeriSpacerView extends StaticViewBinder {

    public ZeriSpacerView(Context context) {
        super(createSpacerView(context));
    }

    private static View createSpacerView(Context context) {
        View root = new View(context);
        // Takes element 1 of getScreenSize, minus 80 dp, minus the status bar, then minus the
        // navigation bar below; for example 2000 px, 80 dp as 240 px, a 75 px status bar and a 130
        // px navigation bar give 2000 − 240 − 75 − 130 = 1555 px. The cast truncates any fraction.
        int minSpacerHeight = (int) (ScreenUtil.getScreenSize(context)[1] - ResourceUtils.dpToPx(context, 80.0F) - ScreenUtil.getStatusBarHeight(context));
        int navBarHeight = ScreenUtil.getNavigationBarHeight(context);
        int spacerHeight = minSpacerHeight - navBarHeight;
        // Full width, with the computed height fixed in pixels.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                spacerHeight);
        root.setLayoutParams(params);
        return root;
    }
}
