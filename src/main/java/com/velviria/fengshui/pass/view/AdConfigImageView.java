/*
 * An image view that shows the ad picture named by the online config key "compass_help_ad". loadAd
 * must be called with the hosting activity, because the constructor loads nothing.
 */
package com.velviria.fengshui.pass.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import oms.mmc.config.OnlineConfig;

/**
 * An ad picture named in the online config (key "compass_help_ad"); hidden while none is set.
 */
public class AdConfigImageView extends AppCompatImageView {

    public AdConfigImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(Activity activity) {
        String url = OnlineConfig.getInstance().getValue(activity, "compass_help_ad", "");
        // GONE takes the view out of the layout, so the page closes up when the key is missing or
        // empty. The "" default covers a missing key.
        setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(activity).load(url).into(this);
        }
    }
}
