package oms.mmc.app.baziyunshi.util;

import android.content.Context;
import android.text.TextUtils;

import com.nlf.calendar.Solar;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.calc.GanZhiUtil;
import oms.mmc.app.baziyunshi.calc.ShishenUtils;
import oms.mmc.numerology.Lunar;

/**
 * Today's almanac texts and the person's score for today.
 */
public class BaziInfoHelper {

    public static Lunar getTodayLunar() {
        return Lunar.getInstance();
    }

    private static com.nlf.calendar.Lunar today() {
        return Solar.fromCalendar(Calendar.getInstance()).getLunar();
    }

    public static String getDateText(Context context) {
        Solar s = today().getSolar();
        return s.getYear() + "年" + s.getMonth() + "月" + s.getDay() + "日 星期" + s.getWeekInChinese();
    }

    public static String getLunarDateText(Context context) {
        com.nlf.calendar.Lunar l = today();
        return "农历" + l.getMonthInChinese() + "月" + l.getDayInChinese();
    }

    public static String getGanZhiText(Context context) {
        com.nlf.calendar.Lunar l = today();
        return l.getYearInGanZhiExact() + "年 " + l.getMonthInGanZhiExact() + "月 " + l.getDayInGanZhi() + "日";
    }

    public static String getZhengchongText(Context context) {
        com.nlf.calendar.Lunar l = today();
        return "冲" + l.getDayChongDesc() + " 煞" + l.getDaySha();
    }

    /** Today's yi (index 0) and ji (index 1) activities, each list joined by 、. */
    public static String[] getYiJi(Context context) {
        com.nlf.calendar.Lunar l = today();
        return new String[]{TextUtils.join("、", l.getDayYi()), TextUtils.join("、", l.getDayJi())};
    }

    /** 1 when the i-th two-hour period of today (0 子 .. 11 亥) is lucky, else 0. */
    public static int getShichenJixiong(Context context, int i) {
        Solar s = today().getSolar();
        com.nlf.calendar.Lunar l = Solar.fromYmdHms(s.getYear(), s.getMonth(), s.getDay(), i * 2, 0, 0).getLunar();
        return "吉".equals(l.getTime().getTianShenLuck()) ? 1 : 0;
    }

    /** Element (0-4) of the person's day master: the row of the lucky colour and number file. */
    public static int getJixiangIndex(Context context, Lunar birth) {
        return GanZhiUtil.ganWuxing(GanZhiUtil.gan(birth.getCyclicalDay()));
    }

    /** Today's score for a person: the ten god of today's stem seen from the day master. */
    public static int getYunshiScore(Context context, Lunar birth) {
        int dayGan = GanZhiUtil.gan(birth.getCyclicalDay());
        return CalcUtil.SHISHEN_SCORES[ShishenUtils.getShishen(dayGan, today().getDayGanIndex())];
    }
}
