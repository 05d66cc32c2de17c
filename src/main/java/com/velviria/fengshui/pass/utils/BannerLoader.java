package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velviria.fengshui.pass.module.bean.LiunianData;
import com.velviria.talvavan.login.core.LoginManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import oms.mmc.config.OnlineConfig;

/**
 * Helpers of the compass screens: banners named in the online config, the local yearly analyses,
 * rounding.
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

    /** The switch the online config holds under {@code key} ("true"/"false"), else {@code defaultValue}. */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return Boolean.parseBoolean(OnlineConfig.getInstance().getValue(null, key, String.valueOf(defaultValue)));
    }

    /**
     * The meaning of each flying star named by a digit of {@code stars} (e.g. "14": the facing star
     * 1 and the mountain star 4), one line each.
     */
    public String getMessage(String stars, Context context) {
        String[] meanings = context.getResources().getStringArray(com.velviria.fengshui.R.array.fslp_xuankong_star_msg);
        StringBuilder message = new StringBuilder();
        for (char c : stars.toCharArray()) {
            if (c >= '1' && c <= '9') {
                message.append(meanings[c - '1']).append('\n');
            }
        }
        return message.toString().trim();
    }

    /** Whether the signed-in user is VIP. */
    public static boolean isVip() {
        return LoginManager.getInstance().getUserInfo().isVip();
    }

    /** Rounds to {@code scale} decimals: half up when {@code roundUp} is false, else up (ceiling). */
    public static float round(float value, int scale, boolean roundUp) {
        return new BigDecimal(Float.toString(value))
                .setScale(scale, roundUp ? BigDecimal.ROUND_CEILING : BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }

    /**
     * The local analysis of direction {@code id} (1..9, the fslp_id_fw values) in {@code year}, from
     * assets/liunian/liunian.json; null for a year or direction it does not hold.
     */
    public static LiunianData loadLiuNian(Context context, int id, int year) {
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("liunian/liunian.json"), "UTF-8")) {
            Map<String, List<LiunianData>> years = new Gson().fromJson(reader,
                    new TypeToken<Map<String, List<LiunianData>>>() { }.getType());
            List<LiunianData> list = years.get(String.valueOf(year));
            return list == null || id < 1 || id > list.size() ? null : list.get(id - 1);
        } catch (IOException e) {
            return null;
        }
    }
}
