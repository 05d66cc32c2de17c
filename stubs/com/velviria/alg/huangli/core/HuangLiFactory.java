// Stand-in for the almanac library's day factory (com.velviria.alg.huangli): the direction tables and the almanac of a day, computed by the served cn.6tail lunar package.
package com.velviria.alg.huangli.core;

import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.LunarUtil;

import java.util.Calendar;
import java.util.List;

public class HuangLiFactory {
    /** Direction codes: 0 south, 1 south-west, 2 west, 3 north-west, 4 north, 5 north-east, 6 east, 7 south-east. */
    public static final String DIRECTION_GUA = "离坤兑乾坎艮震巽";
    public static final String[] DIRECTION_NAMES = {"正南", "西南", "正西", "西北", "正北", "东北", "正东", "东南"};

    /** By day stem: {joy god, fortune god, wealth god, yang noble, yin noble}. */
    public static final int[][] stemDirections = new int[10][];

    /** By day stem-branch (0..59): the direction of the day's womb god outside the house. */
    public static final int[] cyclicalDirections = new int[60];

    static {
        for (int g = 0; g < 10; g++) {
            stemDirections[g] = new int[]{gua(LunarUtil.POSITION_XI[g + 1]), gua(LunarUtil.POSITION_FU[g + 1]),
                    gua(LunarUtil.POSITION_CAI[g + 1]), gua(LunarUtil.POSITION_YANG_GUI[g + 1]), gua(LunarUtil.POSITION_YIN_GUI[g + 1])};
        }
        for (int i = 0; i < 60; i++) {
            String tai = LunarUtil.POSITION_TAI_DAY[i];
            int d = 0;
            for (int k = 0; k < 8; k++) {
                if (tai.endsWith(DIRECTION_NAMES[k]) || tai.endsWith(DIRECTION_NAMES[k].substring(1))) d = k;
            }
            cyclicalDirections[i] = d;
        }
    }

    private static int gua(String g) {
        return Math.max(0, DIRECTION_GUA.indexOf(g));
    }

    public static HuangLi getHuangLi(Calendar cal) {
        return fill(new HuangLi(), cal);
    }

    /** Computes the day of {@code cal} into {@code h}. */
    public static <T extends HuangLi> T fill(T h, Calendar cal) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 12, 0);
        com.nlf.calendar.Lunar l = Solar.fromYmdHms(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH), 12, 0, 0).getLunar();
        h.lunar = l;
        h.solar = day;
        h.solarYear = day.get(Calendar.YEAR);
        h.solarMonth = day.get(Calendar.MONTH);
        h.solarDay = day.get(Calendar.DAY_OF_MONTH);
        h.lunarYear = l.getYear();
        h.lunarMonth = l.getMonth() < 0 ? 12 - l.getMonth() : l.getMonth();
        h.lunarDay = l.getDay();
        h.cyclicalYear = oms.mmc.numerology.Lunar.cyclical(l.getYearGanIndexByLiChun(), l.getYearZhiIndexByLiChun());
        h.cyclicalMonth = oms.mmc.numerology.Lunar.cyclical(l.getMonthGanIndex(), l.getMonthZhiIndex());
        h.cyclicalDay = oms.mmc.numerology.Lunar.cyclical(l.getDayGanIndex(), l.getDayZhiIndex());
        h.animal = l.getDayZhiIndex();
        h.yi = l.getDayYi();
        h.ji = l.getDayJi();
        // The first of the thirteen periods is the early zi hour (00-01), the last the late one.
        List<LunarTime> times = l.getTimes();
        h.shichenxiongji = new int[12];
        for (int i = 0; i < 12; i++) {
            h.shichenxiongji[i] = "吉".equals(times.get(i).getTianShenLuck()) ? 1 : -1;
        }
        return h;
    }
}
