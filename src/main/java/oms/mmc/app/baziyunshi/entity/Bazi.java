package oms.mmc.app.baziyunshi.entity;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.nlf.calendar.Solar;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.app.baziyunshi.calc.GanZhiUtil;
import oms.mmc.app.baziyunshi.calc.PaipanUtils;
import oms.mmc.app.baziyunshi.calc.ShishenUtils;
import oms.mmc.numerology.Lunar;

/**
 * A natal chart: the four pillars (year, month, day, hour) of a birth with their ten gods, hidden
 * stems, nayin, growth stages, five-element strengths and the eight luck pillars.
 */
public class Bazi {

    /** Text colours of the five elements (metal, wood, water, fire, earth). */
    private static final int[] WUXING_COLORS = {0xFFC08A00, 0xFF2E8B57, 0xFF1E6FD9, 0xFFD9381E, 0xFF8B5A2B};
    private static final int[] ZODIAC_PHOTOS = {
            R.drawable.eightcharacters_zodiac_0, R.drawable.eightcharacters_zodiac_1, R.drawable.eightcharacters_zodiac_2,
            R.drawable.eightcharacters_zodiac_3, R.drawable.eightcharacters_zodiac_4, R.drawable.eightcharacters_zodiac_5,
            R.drawable.eightcharacters_zodiac_6, R.drawable.eightcharacters_zodiac_7, R.drawable.eightcharacters_zodiac_8,
            R.drawable.eightcharacters_zodiac_9, R.drawable.eightcharacters_zodiac_10, R.drawable.eightcharacters_zodiac_11};

    private final String name;
    private final int gender;
    private final Lunar lunar;
    private final boolean hourUnknown;
    private final int[] pillars;
    private final int dayGan;
    private final int[] wuxingPercents = new int[5];

    /**
     * @param gender      1 male, 0 female
     * @param hourUnknown true when the birth hour was not given (the hour pillar is still shown)
     */
    public Bazi(String name, int gender, Lunar lunar, boolean hourUnknown) {
        this.name = name;
        this.gender = gender;
        this.lunar = lunar;
        this.hourUnknown = hourUnknown;
        this.pillars = PaipanUtils.getPillars(lunar);
        this.dayGan = GanZhiUtil.gan(pillars[2]);
        int[] scores = PaipanUtils.getWuxingScores(lunar);
        int total = 0;
        for (int s : scores) {
            total += s;
        }
        for (int i = 0; i < 5; i++) {
            wuxingPercents[i] = Math.round(scores[i] * 100f / total);
        }
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return gender == 0 ? "女" : "男";
    }

    public String getGongli() {
        String date = lunar.getSolarYear() + "年" + lunar.getSolarMonth() + "月" + lunar.getSolarDay() + "日";
        return hourUnknown ? date : date + " " + lunar.getSolarHour() + "时";
    }

    public String getNongli() {
        com.nlf.calendar.Lunar l = Solar.fromYmdHms(lunar.getSolarYear(), lunar.getSolarMonth(), lunar.getSolarDay(),
                lunar.getSolarHour(), lunar.getSolarMinute(), 0).getLunar();
        String date = l.getYearInGanZhi() + "年" + l.getMonthInChinese() + "月" + l.getDayInChinese();
        return hourUnknown ? date : date + " " + l.getTimeZhi() + "时";
    }

    public String getZodiac() {
        return GanZhiUtil.ANIMALS[GanZhiUtil.zhi(pillars[0])];
    }

    public int getZodiacPhotoId() {
        return ZODIAC_PHOTOS[GanZhiUtil.zhi(pillars[0])];
    }

    /** Ten gods of the four stems; the day stem is the day master (日元). */
    public String[] getShishens() {
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = i == 2 ? "日元" : ShishenUtils.getName(dayGan, GanZhiUtil.gan(pillars[i]));
        }
        return names;
    }

    /** Each pillar as its stem over its branch, coloured by element. */
    public SpannableStringBuilder[] getQianzaoKunzaos() {
        SpannableStringBuilder[] texts = new SpannableStringBuilder[4];
        for (int i = 0; i < 4; i++) {
            int gan = GanZhiUtil.gan(pillars[i]);
            int zhi = GanZhiUtil.zhi(pillars[i]);
            texts[i] = new SpannableStringBuilder();
            append(texts[i], GanZhiUtil.GAN[gan], GanZhiUtil.ganWuxing(gan));
            texts[i].append("\n");
            append(texts[i], GanZhiUtil.ZHI[zhi], GanZhiUtil.zhiWuxing(zhi));
        }
        return texts;
    }

    /** Hidden stems of each branch, one a line, each with its ten god. */
    public SpannableStringBuilder[] getZanggans() {
        SpannableStringBuilder[] texts = new SpannableStringBuilder[4];
        for (int i = 0; i < 4; i++) {
            texts[i] = new SpannableStringBuilder();
            for (int gan : GanZhiUtil.zangGan(GanZhiUtil.zhi(pillars[i]))) {
                if (texts[i].length() > 0) {
                    texts[i].append("\n");
                }
                append(texts[i], GanZhiUtil.GAN[gan], GanZhiUtil.ganWuxing(gan));
                texts[i].append(ShishenUtils.getName(dayGan, gan));
            }
        }
        return texts;
    }

    /** Ten god of the main hidden stem of each branch. */
    public String[] getZhishens() {
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = ShishenUtils.getName(dayGan, GanZhiUtil.zangGan(GanZhiUtil.zhi(pillars[i]))[0]);
        }
        return names;
    }

    public String[] getNayins() {
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = GanZhiUtil.nayin(pillars[i]);
        }
        return names;
    }

    /** Growth stage of the day master on each branch. */
    public String[] getDishis() {
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = GanZhiUtil.DISHI[GanZhiUtil.dishi(dayGan, GanZhiUtil.zhi(pillars[i]))];
        }
        return names;
    }

    public int getGoldProgress() {
        return wuxingPercents[0];
    }

    public int getWoodProgress() {
        return wuxingPercents[1];
    }

    public int getWaterProgress() {
        return wuxingPercents[2];
    }

    public int getFireProgress() {
        return wuxingPercents[3];
    }

    public int getEarthProgress() {
        return wuxingPercents[4];
    }

    public String getGoldProgressStr() {
        return wuxingPercents[0] + "%";
    }

    public String getWoodProgressStr() {
        return wuxingPercents[1] + "%";
    }

    public String getWaterProgressStr() {
        return wuxingPercents[2] + "%";
    }

    public String getFireProgressStr() {
        return wuxingPercents[3] + "%";
    }

    public String getEarthProgressStr() {
        return wuxingPercents[4] + "%";
    }

    /** 旺相休囚死 of the five elements in the birth month's season. */
    public String getWangxiangxiuqiusi() {
        int season = GanZhiUtil.zhiWuxing(GanZhiUtil.zhi(pillars[1]));
        String[] states = {"旺", "相", "死", "囚", "休"};
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < 5; r++) {
            for (int e = 0; e < 5; e++) {
                if (GanZhiUtil.relation(season, e) == r) {
                    sb.append(sb.length() > 0 ? " " : "").append(GanZhiUtil.WUXING[e]).append(states[r]);
                }
            }
        }
        return sb.toString();
    }

    public String getRizhuWangruo() {
        return "日主" + GanZhiUtil.GAN[dayGan] + GanZhiUtil.WUXING[GanZhiUtil.ganWuxing(dayGan)]
                + (PaipanUtils.isStrong(lunar) ? "偏旺" : "偏弱");
    }

    public String getXiyongShen() {
        int[] xiyong = PaipanUtils.getXiyong(lunar);
        return "喜" + GanZhiUtil.WUXING[xiyong[0]] + "、" + GanZhiUtil.WUXING[xiyong[1]];
    }

    /** 胎元: the stem after the month stem over the third branch after the month branch. */
    public String getTaiyuan() {
        int gan = (GanZhiUtil.gan(pillars[1]) + 1) % 10;
        int zhi = (GanZhiUtil.zhi(pillars[1]) + 3) % 12;
        return GanZhiUtil.ganZhi(GanZhiUtil.cyclical(gan, zhi));
    }

    /**
     * 命宫: with months counted from 寅 (1) and hours from 子 (1), the palace branch counts
     * 14 - (month + hour), or 26 - (month + hour) when the sum reaches 14, from 寅; its stem
     * follows the year stem as the month stems do.
     */
    public String getMinggong() {
        int month = (GanZhiUtil.zhi(pillars[1]) - 2 + 12) % 12 + 1;
        int hour = GanZhiUtil.zhi(pillars[3]) + 1;
        int sum = month + hour;
        int n = sum < 14 ? 14 - sum : 26 - sum;
        int zhi = (n - 1 + 2) % 12;
        int yinGan = (GanZhiUtil.gan(pillars[0]) % 5 * 2 + 2) % 10;
        int gan = (yinGan + (zhi - 2 + 12) % 12) % 10;
        return GanZhiUtil.GAN[gan] + GanZhiUtil.ZHI[zhi];
    }

    /** The two empty branches of the day pillar's ten-day cycle. */
    public String getRikong() {
        int[] kong = GanZhiUtil.xunkong(pillars[2]);
        return GanZhiUtil.ZHI[kong[0]] + GanZhiUtil.ZHI[kong[1]];
    }

    public String getQidayun() {
        double years = PaipanUtils.getQiyunYears(lunar, gender);
        int y = (int) years;
        int m = (int) Math.round((years - y) * 12);
        if (m == 12) {
            y++;
            m = 0;
        }
        return "出生后" + y + "年" + m + "个月起运";
    }

    public int[] getDayunAges() {
        return PaipanUtils.getDayunData(lunar, gender)[4];
    }

    /** Each luck pillar, coloured by element, over the year it begins. */
    public SpannableStringBuilder[] getDayunCyclicaYears() {
        int[][] dayun = PaipanUtils.getDayunData(lunar, gender);
        SpannableStringBuilder[] texts = new SpannableStringBuilder[8];
        for (int i = 0; i < 8; i++) {
            texts[i] = new SpannableStringBuilder();
            append(texts[i], GanZhiUtil.GAN[dayun[0][i]], GanZhiUtil.ganWuxing(dayun[0][i]));
            append(texts[i], GanZhiUtil.ZHI[dayun[1][i]], GanZhiUtil.zhiWuxing(dayun[1][i]));
            texts[i].append("\n").append(String.valueOf(lunar.getSolarYear() + dayun[4][i] - 1));
        }
        return texts;
    }

    private static void append(SpannableStringBuilder sb, String text, int wuxing) {
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ForegroundColorSpan(WUXING_COLORS[wuxing]), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
