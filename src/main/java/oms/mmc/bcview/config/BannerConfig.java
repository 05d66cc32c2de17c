package oms.mmc.bcview.config;

import android.view.View;

/**
 * What a BCBannerView is set up with: the listener its items' clicks go to.
 */
public class BannerConfig {
    public View.OnClickListener listener;
}
