/*
 * Looks up a cached dynamic-config row by key: it queries the dycache table for rows whose key
 * equals the given one and returns the first as an AdConfig2, or null when nothing matches.
 */
package com.velviria.huangli.ad;

import android.content.Context;

import com.velviria.huangli.bean.AdConfig2;
import com.velviria.huangli.database.DyCache;
import com.velviria.huangli.database.DyCacheDao;

import java.util.List;

/**
 * 按键取缓存的广告配置（dycache），没有时为 null
 */
public class AdConfigManager {

    public static AdConfig2 getAdConfig(Context context, String key) {
        List<?> list = DyCache.getInstance(context).getQueryBuilder().where(DyCacheDao.Properties.Key.eq(key)).list();
        return list.isEmpty() ? null : (AdConfig2) list.get(0);
    }
}
