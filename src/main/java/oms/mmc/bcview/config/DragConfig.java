package oms.mmc.bcview.config;

import android.view.View;

/**
 * What a BCDragView is set up with: the listener its items' clicks go to.
 */
public class DragConfig {
    public View.OnClickListener listener;
}
