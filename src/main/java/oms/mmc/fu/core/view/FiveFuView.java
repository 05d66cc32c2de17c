package oms.mmc.fu.core.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One talisman of a set (personal, wealth, harmony or blessing): its image resource is resId.
 */
public class FiveFuView extends FuView {
    public int resId;

    public FiveFuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView() {
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    public void setFuImage(int resId) {
        this.resId = resId;
        setImageResource(resId);
    }
}
