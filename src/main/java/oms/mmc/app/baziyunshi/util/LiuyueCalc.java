package oms.mmc.app.baziyunshi.util;

import android.content.Context;

import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.Solar;

import oms.mmc.app.baziyunshi.calc.GanZhiUtil;
import oms.mmc.app.baziyunshi.calc.ShishenUtils;
import oms.mmc.numerology.Lunar;

/**
 * Keys of the monthly fortune texts: the month pillar of {@code month} seen from the birth day
 * pillar of {@code birth}.
 */
public class LiuyueCalc {

    /** Ten god (0-9) of the month stem. */
    public static int getCaiyunKey(Lunar birth, Lunar month) {
        return ShishenUtils.getShishen(GanZhiUtil.gan(birth.getCyclicalDay()), GanZhiUtil.gan(month.getCyclicalMonth()));
    }

    private static int branchRelation(int birthZhi, Lunar month) {
        return GanZhiUtil.relation(GanZhiUtil.zhiWuxing(birthZhi), GanZhiUtil.zhiWuxing(GanZhiUtil.zhi(month.getCyclicalMonth())));
    }

    /** "gq" and the relation (0-4) of the month branch to the day branch. */
    public static String getGanqingKey(Lunar birth, Lunar month) {
        return "gq" + branchRelation(GanZhiUtil.zhi(birth.getCyclicalDay()), month);
    }

    /** "zb" and the relation (0-4) of the month branch to the month branch of birth. */
    public static String getZhangbeiKey(Lunar birth, Lunar month) {
        return "zb" + branchRelation(GanZhiUtil.zhi(birth.getCyclicalMonth()), month);
    }

    /** "zn" and the relation (0-4) of the month branch to the hour branch of birth. */
    public static String getZinvKey(Lunar birth, Lunar month) {
        return "zn" + branchRelation(GanZhiUtil.zhi(birth.getCyclicalTime()), month);
    }

    /** Gender (0/1) followed by the ten god of the month stem. */
    public static String getZhengtiKey(Lunar birth, Lunar month, int gender) {
        return gender + "" + getCaiyunKey(birth, month);
    }

    /** The lunar month's name (index 0) and its solar date range (index 1). */
    public static String[] getMonthTexts(Context context, Lunar lunar) {
        int year = lunar.getLunarYear();
        int month = lunar.getLunarMonth() > 12 ? 12 - lunar.getLunarMonth() : lunar.getLunarMonth();
        com.nlf.calendar.Lunar first = com.nlf.calendar.Lunar.fromYmd(year, month, 1);
        Solar start = first.getSolar();
        Solar end = start.next(LunarMonth.fromYm(year, month).getDayCount() - 1);
        return new String[]{"农历" + year + "年" + first.getMonthInChinese() + "月",
                "公历" + start.getMonth() + "月" + start.getDay() + "日 - " + end.getMonth() + "月" + end.getDay() + "日"};
    }
}
