// Stand-in for the almanac library's lunar date (com.velviria.alg.lunar): the same date as oms.mmc.numerology.Lunar (computed by the served cn.6tail lunar package) with the almanac's text helpers.
package com.velviria.alg.lunar;

import java.util.Calendar;

public class Lunar extends oms.mmc.numerology.Lunar {

    /** Names of the ten stems and twelve branches, as the app shows them. */
    public interface GanZhiNames {
        String[] getTianGanNames();

        String[] getDiZhiNames();
    }

    static Lunar of(Calendar cal) {
        Lunar lunar = new Lunar();
        lunar.fill(cal);
        return lunar;
    }

    /** For example 四月初五, 闰四月初五. */
    public static String getLunarDateString(Lunar lunar) {
        return getLunarMonthString(lunar) + getLunarDayString(null, lunar);
    }

    public static String getTianGanString(int index, GanZhiNames names) {
        String[] gan = names.getTianGanNames();
        return gan[index % gan.length];
    }

    public static String getDiZhiString(int index, GanZhiNames names) {
        String[] zhi = names.getDiZhiNames();
        return zhi[index % zhi.length];
    }
}
