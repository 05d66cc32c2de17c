package oms.mmc.app.baziyunshi.calc;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.nlf.calendar.JieQi;
import com.nlf.calendar.Solar;

import oms.mmc.numerology.Lunar;

/**
 * The natal chart from a birth lunar date: the four pillars, element strengths and the eight
 * ten-year luck pillars (大运). Gender: 1 male, 0 female.
 */
public class PaipanUtils {

    /** Sixty-cycle indices of the year, month, day and hour pillars. */
    public static int[] getPillars(Lunar lunar) {
        return new int[]{lunar.getCyclicalYear(), lunar.getCyclicalMonth(), lunar.getCyclicalDay(), lunar.getCyclicalTime()};
    }

    /** Luck pillars run forward for a yang-year man or a yin-year woman, else backward. */
    public static boolean isForward(Lunar lunar, int sex) {
        boolean yangYear = GanZhiUtil.isYang(GanZhiUtil.gan(lunar.getCyclicalYear()));
        return yangYear == (sex == 1);
    }

    /**
     * Years from birth to the first luck pillar: the time to the next (forward) or previous
     * (backward) solar term, three days counting as one year.
     */
    public static double getQiyunYears(Lunar lunar, int sex) {
        Solar birth = Solar.fromYmdHms(lunar.getSolarYear(), lunar.getSolarMonth(), lunar.getSolarDay(),
                lunar.getSolarHour(), lunar.getSolarMinute(), 0);
        boolean forward = isForward(lunar, sex);
        com.nlf.calendar.Lunar l = birth.getLunar();
        JieQi jie = forward ? l.getNextJie() : l.getPrevJie();
        double days = Math.abs(jie.getSolar().subtractMinute(birth)) / 1440.0;
        return days / 3.0;
    }

    /**
     * Nominal age (虚岁: 1 in the year of birth) at which the first luck pillar begins: that of the
     * year of the start date, the birth month plus the start's years and months (to the nearest month).
     */
    public static int getStartAge(Lunar lunar, int sex) {
        int months = (int) Math.round(getQiyunYears(lunar, sex) * 12);
        return (lunar.getSolarMonth() - 1 + months) / 12 + 1;
    }

    /**
     * Eight luck pillars: row 0 stem, row 1 branch, row 2 ten god of the stem, row 3 element
     * relation of the branch to the day master, row 4 starting age.
     */
    public static int[][] getDayunData(Lunar lunar, int sex) {
        int[][] data = new int[5][8];
        int month = lunar.getCyclicalMonth();
        int dayGan = GanZhiUtil.gan(lunar.getCyclicalDay());
        int step = isForward(lunar, sex) ? 1 : -1;
        int startAge = getStartAge(lunar, sex);
        for (int i = 0; i < 8; i++) {
            int c = ((month + step * (i + 1)) % 60 + 60) % 60;
            data[0][i] = GanZhiUtil.gan(c);
            data[1][i] = GanZhiUtil.zhi(c);
            data[2][i] = ShishenUtils.getShishen(dayGan, data[0][i]);
            data[3][i] = GanZhiUtil.relation(GanZhiUtil.ganWuxing(dayGan), GanZhiUtil.zhiWuxing(data[1][i]));
            data[4][i] = startAge + 10 * i;
        }
        return data;
    }

    /** Each luck pillar as stem and branch over the calendar year it begins. */
    public static SpannableStringBuilder[] getGanZhiSpans(Context context, Lunar lunar, int sex) {
        int[][] dayun = getDayunData(lunar, sex);
        SpannableStringBuilder[] spans = new SpannableStringBuilder[8];
        for (int i = 0; i < 8; i++) {
            spans[i] = new SpannableStringBuilder();
            spans[i].append(GanZhiUtil.GAN[dayun[0][i]]).append(GanZhiUtil.ZHI[dayun[1][i]])
                    .append("\n").append(String.valueOf(lunar.getSolarYear() + dayun[4][i] - 1));
        }
        return spans;
    }

    /** Ten god of each luck pillar's stem over its starting age. */
    public static String[] getShiShenTexts(Context context, Lunar lunar, int sex) {
        int[][] dayun = getDayunData(lunar, sex);
        String[] texts = new String[8];
        for (int i = 0; i < 8; i++) {
            texts[i] = ShishenUtils.NAMES[dayun[2][i]] + "\n" + dayun[4][i] + "岁";
        }
        return texts;
    }

    /**
     * Score (30 to 90) of each luck pillar: favourable elements (those the day master needs, see
     * {@link #isStrong}) raise it, the others lower it.
     */
    public static int[] getYunshiPoints(Context context, Lunar lunar, int sex) {
        int[][] dayun = getDayunData(lunar, sex);
        int dayWuxing = GanZhiUtil.ganWuxing(GanZhiUtil.gan(lunar.getCyclicalDay()));
        boolean strong = isStrong(lunar);
        int[] points = new int[8];
        for (int i = 0; i < 8; i++) {
            int score = 60;
            score += favour(strong, GanZhiUtil.relation(dayWuxing, GanZhiUtil.ganWuxing(dayun[0][i]))) * 15;
            score += favour(strong, dayun[3][i]) * 15;
            points[i] = score;
        }
        return points;
    }

    /** +1 when an element of this relation helps the day master, -1 when it burdens it. */
    static int favour(boolean strong, int relation) {
        boolean supports = relation == 0 || relation == 4;
        return supports == strong ? -1 : 1;
    }

    /**
     * Weight of each element (0 metal .. 4 earth) in the chart: every stem 10, the hidden stems of
     * each branch 10/5/3 (main/middle/residual), the month branch counted twice.
     */
    public static int[] getWuxingScores(Lunar lunar) {
        int[] scores = new int[5];
        int[] pillars = getPillars(lunar);
        int[] weights = {10, 5, 3};
        for (int p = 0; p < 4; p++) {
            scores[GanZhiUtil.ganWuxing(GanZhiUtil.gan(pillars[p]))] += 10;
            int[] zang = GanZhiUtil.zangGan(GanZhiUtil.zhi(pillars[p]));
            for (int k = 0; k < zang.length; k++) {
                scores[GanZhiUtil.ganWuxing(zang[k])] += weights[k] * (p == 1 ? 2 : 1);
            }
        }
        return scores;
    }

    /** The day master is strong when its own and its generating element hold over half the weight. */
    public static boolean isStrong(Lunar lunar) {
        int[] scores = getWuxingScores(lunar);
        int dayWuxing = GanZhiUtil.ganWuxing(GanZhiUtil.gan(lunar.getCyclicalDay()));
        int support = 0;
        int total = 0;
        for (int e = 0; e < 5; e++) {
            total += scores[e];
            int r = GanZhiUtil.relation(dayWuxing, e);
            if (r == 0 || r == 4) {
                support += scores[e];
            }
        }
        return support * 2 > total;
    }

    /** Favourable elements: for a strong day master the ones it generates and controls, else its own source and itself. */
    public static int[] getXiyong(Lunar lunar) {
        int dayWuxing = GanZhiUtil.ganWuxing(GanZhiUtil.gan(lunar.getCyclicalDay()));
        int generated = GanZhiUtil.generates(dayWuxing);
        if (isStrong(lunar)) {
            return new int[]{generated, GanZhiUtil.generates(generated)};
        }
        int source = dayWuxing;
        for (int e = 0; e < 5; e++) {
            if (GanZhiUtil.generates(e) == dayWuxing) {
                source = e;
            }
        }
        return new int[]{source, dayWuxing};
    }
}
