/*
 * Fills an AlmanacData for one calendar day. HuangLiFactory.fill sets the base fields, then each
 * display string is built from the Lunar object the result holds, with lists joined by # and
 * zodiac numbers counted from 0.
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.text.TextUtils;

import com.nlf.calendar.Lunar;
import com.velviria.alg.huangli.core.HuangLiFactory;
import com.velviria.huangli.bean.AlmanacData;

import java.util.Calendar;

/**
 * 由日期得到当天的黄历数据
 */
public class AlmanacUtil {

    public static AlmanacData getAlmanacData(Context context, Calendar calendar) {
        return getAlmanacData(context, calendar, false);
    }

    /** The flag is taken for the callers' form; the day is computed the same either way. */
    public static AlmanacData getAlmanacData(Context context, Calendar calendar, boolean flag) {
        AlmanacData d = HuangLiFactory.fill(new AlmanacData(), calendar);
        Lunar l = d.lunar;
        // getYearGanByLiChun and getYearZhiByLiChun switch the year at 立春.
        d.cyclicalYearStr = l.getYearGanByLiChun() + l.getYearZhiByLiChun();
        d.cyclicalMonthStr = l.getMonthGan() + l.getMonthZhi();
        // Only the day pillar puts # between stem and branch; the year and month pillars are
        // joined directly.
        d.cyclicalDayStr = l.getDayGan() + "#" + l.getDayZhi();
        d.lunarMonthStr = l.getMonthInChinese() + "月";
        d.lunarDayStr = l.getDayInChinese();
        d.weekCNStr = "星期" + l.getWeekInChinese();
        // The day stem plus its element from LunarUtil's table; for example, 甲 and 木 give 甲木.
        d.tianGanWuXingStr = l.getDayGan() + com.nlf.calendar.util.LunarUtil.WU_XING_GAN.get(l.getDayGan());
        d.diZhiWuXingStr = l.getDayZhi() + com.nlf.calendar.util.LunarUtil.WU_XING_ZHI.get(l.getDayZhi());
        d.nayinwuxingStr = l.getDayInGanZhi() + l.getDayNaYin();
        d.xingXiuStr = l.getXiu() + l.getZheng() + l.getAnimal();
        d.jianChuStr = l.getZhiXing() + "日";
        d.huangdaoStr = l.getDayTianShenType() + "日";
        d.xingshenStr = l.getDayTianShen() + "星";
        // yi and ji come from HuangLiFactory.fill and are joined with #, like the god lists below.
        d.yidata = TextUtils.join("#", d.yi);
        d.jidata = TextUtils.join("#", d.ji);
        d.jishen = TextUtils.join("#", l.getDayJiShen());
        d.xiongshen = TextUtils.join("#", l.getDayXiongSha());
        d.taishen = l.getDayPositionTai();
        d.xishenfwStr = l.getDayPositionXiDesc();
        d.caishenfwStr = l.getDayPositionCaiDesc();
        d.guishenfwStr = l.getDayPositionYangGuiDesc();
        d.yinguishenfwStr = l.getDayPositionYinGuiDesc();
        // The day's cyclicalDay picks an index from cyclicalDirections, and that index picks a
        // name from DIRECTION_NAMES.
        d.shengmenfwStr = HuangLiFactory.DIRECTION_NAMES[HuangLiFactory.cyclicalDirections[d.cyclicalDay]];
        int zhi = l.getDayZhiIndex();
        // The clashing branch is six places on: 子 (0) clashes with 午 (6), and 未 (7) gives 13 % 12
        // = 1, which is 丑.
        d.animalzc = (zhi + 6) % 12;
        d.animalzcStr = l.getDayShengXiao() + "日冲" + l.getDayChongShengXiao() + "\n煞" + l.getDaySha();
        d.animalcsnsStr = "(" + l.getDayChongGan() + l.getDayChong() + ")" + l.getDayChongShengXiao() + " 煞" + l.getDaySha();
        // For 子 (0) this gives 1, 4 and 8, which are 丑, 辰 and 申. zhi runs from 0 to 11, so 13 -
        // zhi never goes negative.
        d.luckyzodiac = new int[]{(13 - zhi) % 12, (zhi + 4) % 12, (zhi + 8) % 12};
        return d;
    }
}
