package oms.mmc.fu.core.view;

import android.content.Context;

/**
 * A set of four talismans; the caller gives their images in fuImageIds.
 */
public class FourFuLayout extends UnknowFuLayout {
    public FourFuLayout(Context context) {
        super(context);
    }
}
