package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;

import oms.mmc.config.OnlineConfig;

/**
 * Helpers of the compass screens: banners named in the online config, rounding.
 */
public class BannerLoader {
    private static final BannerLoader INSTANCE = new BannerLoader();

    public static BannerLoader getInstance() {
        return INSTANCE;
    }

    /** Shows the banner image the online config names under {@code key}, else {@code defaultRes}. */
    public void loadBanner(ImageView view, Activity activity, String key, String defaultUrl, int defaultRes) {
        String url = OnlineConfig.getInstance().getValue(activity, key, defaultUrl);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
        } else {
            Glide.with(activity).load(url).placeholder(defaultRes).into(view);
        }
    }

    /** Rounds to {@code scale} decimals: half up when {@code roundUp} is false, else up (ceiling). */
    public static float round(float value, int scale, boolean roundUp) {
        return new BigDecimal(Float.toString(value))
                .setScale(scale, roundUp ? BigDecimal.ROUND_CEILING : BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }
}
