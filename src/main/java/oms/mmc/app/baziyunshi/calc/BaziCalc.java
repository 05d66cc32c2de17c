package oms.mmc.app.baziyunshi.calc;

import oms.mmc.numerology.Lunar;

/**
 * Keys into the paipan data files, taken from a lunar date's pillars.
 */
public class BaziCalc {

    /** The day master: stem index (0-9) of the day pillar. */
    public static int getLunarKey(Lunar lunar) {
        return GanZhiUtil.gan(lunar.getCyclicalDay());
    }

    /** Branch index (0-11) of the day pillar. */
    public static int getEarthIndex(Lunar lunar) {
        return GanZhiUtil.zhi(lunar.getCyclicalDay());
    }

    /** Element (0 metal .. 4 earth) of the day master. */
    public static int getWuxingIndex(Lunar lunar) {
        return GanZhiUtil.ganWuxing(getLunarKey(lunar));
    }

    /** Branch index (0-11) of the month pillar, the season of wealth. */
    public static int getLicaiIndex(Lunar lunar) {
        return GanZhiUtil.zhi(lunar.getCyclicalMonth());
    }

    /** Element (0-4) of the day's stem: the way to improve luck on that day. */
    public static int getKaiyunFangfaIndex(Lunar lunar) {
        return GanZhiUtil.ganWuxing(GanZhiUtil.gan(lunar.getCyclicalDay()));
    }

    /** Branch index (0-11) of the year pillar. */
    public static int getYearGanZhi(Lunar lunar) {
        return GanZhiUtil.zhi(lunar.getCyclicalYear());
    }

    /** Branch index (0-11) of the month pillar. */
    public static int getMonthGanZhi(Lunar lunar) {
        return GanZhiUtil.zhi(lunar.getCyclicalMonth());
    }
}
