/*
 * Supplies five drawables in fuImageIds. UnknowFuLayout.addView hands them to added FiveFuViews by
 * slot index.
 */
package oms.mmc.fu.core.view;

import android.content.Context;

import oms.mmc.fu.core.R;

/**
 * The personal talisman set: five talismans.
 */
public class FiveFuLayout extends UnknowFuLayout {
    public FiveFuLayout(Context context) {
        super(context);
        fuImageIds = new int[]{R.drawable.fy_gerenfu1, R.drawable.fy_gerenfu2, R.drawable.fy_gerenfu3,
                R.drawable.fy_gerenfu4, R.drawable.fy_gerenfu5};
    }
}
