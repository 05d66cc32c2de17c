/*
 * Supplies the stem and branch display names to the lunar library by reading both string arrays
 * from resources once, in the constructor, and returning those same arrays on every call.
 */
package com.velviria.huangli.util;

import android.content.Context;

import com.velviria.alg.lunar.Lunar;
import com.velviria.huangli.R;

/**
 * 天干地支的显示文字（取自资源）
 */
public class GanZhiStringProvider implements Lunar.GanZhiNames {
    private final String[] tianGan;
    private final String[] diZhi;

    public GanZhiStringProvider(Context context) {
        tianGan = context.getResources().getStringArray(R.array.alc_tiangan);
        diZhi = context.getResources().getStringArray(R.array.alc_dizhi);
    }

    @Override
    public String[] getTianGanNames() {
        return tianGan;
    }

    @Override
    public String[] getDiZhiNames() {
        return diZhi;
    }
}
