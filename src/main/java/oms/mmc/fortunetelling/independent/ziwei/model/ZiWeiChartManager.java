package oms.mmc.fortunetelling.independent.ziwei.model;

import android.content.Context;

import oms.mmc.numerology.Lunar;

/**
 * The ziwei chart engine: places the palaces and stars from the lunar birth data, and lays the
 * decade, year and month over the natal chart. Branch indices count from zi (0), stem indices
 * from jia (0).
 */
public class ZiWeiChartManager {

    public static final String[] STEM_NAMES = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    public static final String[] BRANCH_NAMES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    public static final String[] PALACE_NAMES = {"命宫", "兄弟", "夫妻", "子女", "财帛", "疾厄", "迁移", "交友", "官禄", "田宅", "福德", "父母"};
    /**
     * Main stars 0..13, auspicious stars 14..19 and malefic stars 21..24 are a palace's stars; lu cun
     * (20) and tian ma (25) are its minor stars.
     */
    public static final String[] STAR_NAMES = {"紫微", "天机", "太阳", "武曲", "天同", "廉贞", "天府", "太阴", "贪狼",
            "巨门", "天相", "天梁", "七杀", "破军", "文昌", "文曲", "左辅", "右弼", "天魁", "天钺", "禄存", "擎羊", "陀罗",
            "地空", "地劫", "天马"};
    static final String[] SIHUA_NAMES = {"禄", "权", "科", "忌"};
    static final String[] BRIGHTNESS_NAMES = {"庙", "旺", "得", "利", "平", "不", "陷"};
    static final String[] BUREAU_NAMES = {"水二局", "木三局", "金四局", "土五局", "火六局"};
    static final String[] STAGE_NAMES = {"长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养"};
    /** Star indices of lu, quan, ke, ji by stem. */
    private static final int[][] SIHUA = {{5, 13, 3, 2}, {1, 11, 0, 7}, {4, 1, 14, 5}, {7, 4, 1, 9}, {8, 7, 17, 1},
            {3, 8, 11, 15}, {2, 3, 7, 4}, {9, 2, 15, 14}, {11, 0, 16, 3}, {13, 9, 7, 8}};
    /** Bureau by the sixty-cycle pair of the life palace (two pairs share one nayin). */
    private static final int[] NAYIN_BUREAU = {4, 6, 3, 5, 4, 6, 2, 5, 4, 3, 2, 5, 6, 3, 2, 4, 6, 3, 5, 4, 6, 2, 5, 4,
            3, 2, 5, 6, 3, 2};
    private static final int[] KUI = {1, 0, 11, 11, 1, 0, 1, 6, 3, 3};
    private static final int[] YUE = {7, 8, 9, 9, 7, 8, 7, 2, 5, 5};
    private static final int[] LU_CUN = {2, 3, 5, 6, 5, 6, 8, 9, 11, 0};
    private static final int[] TIAN_MA = {2, 11, 8, 5};
    /** Brightness (an index of BRIGHTNESS_NAMES) of each main star by branch, zi first. */
    private static final String[] BRIGHTNESS = {"400121001421", "062134062134", "651011022456", "102304102304",
            "153440651440", "430436430436", "000202102102", "001666553110", "104306104306", "150061150061",
            "000622020622", "010016016216", "100614100604", "012614012614"};
    /** Branch of the first life stage by bureau 2..6. */
    private static final int[] STAGE_START = {8, 11, 5, 8, 2};

    private static ZiWeiChartManager instance;

    public static synchronized ZiWeiChartManager getInstance(Context context) {
        if (instance == null) {
            instance = new ZiWeiChartManager();
        }
        return instance;
    }

    public static int mod(int index, int n) {
        return CycleUtils.normalize(index, n);
    }

    /** Nominal (xu sui) age in the given year, 1 in the birth year. */
    public static int getAge(Lunar lunar, int year) {
        return year - lunar.getLunarYear() + 1;
    }

    /** Branch of the two-hour period of a clock hour (23 and 0 are zi). */
    public static int hourBranch(int hour) {
        return ((hour + 1) / 2) % 12;
    }

    public ChartInfo getChartInfo(Context context, Lunar lunar, int gender) {
        return createChart(lunar.getLunarYear(), lunar.getLunarMonth(), lunar.getLunarDay(),
                hourBranch(lunar.getSolarHour()), gender);
    }

    /**
     * @param lunarMonth 1..12, or 13..24 for a leap month (counted as the next month after its 15th)
     * @param gender     1 male, 0 female
     */
    public static ChartInfo createChart(int lunarYear, int lunarMonth, int lunarDay, int hourBranch, int gender) {
        int month = lunarMonth;
        if (month > 12) {
            month -= 12;
            if (lunarDay > 15) {
                month = month % 12 + 1;
            }
        }
        ChartInfo chart = new ChartInfo(lunarYear, month, lunarDay, hourBranch, gender);
        int ming = mod(2 + month - 1 - hourBranch, 12);
        chart.mingGongIndex = ming;
        chart.shenGongIndex = mod(2 + month - 1 + hourBranch, 12);
        int stem = chart.yearStem;
        int mingStem = palaceStem(stem, ming);
        chart.bureau = NAYIN_BUREAU[mod(6 * mingStem - 5 * ming, 60) / 2];
        boolean forward = (stem % 2 == 0) == (gender == 1);
        for (int i = 0; i < 12; i++) {
            int branch = mod(ming - i, 12);
            chart.palaces[branch] = new Palace(PALACE_NAMES[i], branch, palaceStem(stem, branch));
        }
        for (int k = 0; k < 12; k++) {
            int branch = mod(ming + (forward ? k : -k), 12);
            chart.palaces[branch].setRange(chart.bureau + 10 * k, chart.bureau + 10 * k + 9);
            int stage = mod(STAGE_START[chart.bureau - 2] + (forward ? k : -k), 12);
            chart.palaces[stage].setMarkStar(new Star(-1, STAGE_NAMES[k], null, null, null, null));
        }

        int ziwei = ziweiBranch(chart.bureau, lunarDay);
        int tianfu = mod(4 - ziwei, 12);
        int[] b = chart.starBranch;
        b[0] = ziwei;
        b[1] = ziwei - 1;
        b[2] = ziwei - 3;
        b[3] = ziwei - 4;
        b[4] = ziwei - 5;
        b[5] = ziwei - 8;
        b[6] = tianfu;
        b[7] = tianfu + 1;
        b[8] = tianfu + 2;
        b[9] = tianfu + 3;
        b[10] = tianfu + 4;
        b[11] = tianfu + 5;
        b[12] = tianfu + 6;
        b[13] = tianfu + 10;
        b[14] = 10 - hourBranch;
        b[15] = 4 + hourBranch;
        b[16] = 4 + month - 1;
        b[17] = 10 - (month - 1);
        b[18] = KUI[stem];
        b[19] = YUE[stem];
        b[20] = LU_CUN[stem];
        b[21] = LU_CUN[stem] + 1;
        b[22] = LU_CUN[stem] - 1;
        b[23] = 11 - hourBranch;
        b[24] = 11 + hourBranch;
        b[25] = TIAN_MA[chart.yearBranch % 4];
        for (int i = 0; i < b.length; i++) {
            b[i] = mod(b[i], 12);
            Star star = new Star(i, STAR_NAMES[i], null, null, null, null);
            chart.stars[i] = star;
            if (i < 14) {
                star.setBrightness(BRIGHTNESS[i].charAt(b[i]) - '0');
            }
            if (i < 20 || (i > 20 && i < 25)) {
                chart.palaces[b[i]].addStar(star);
            } else {
                chart.palaces[b[i]].addMinorStar(star);
            }
        }
        for (int type = 0; type < 4; type++) {
            Star source = chart.stars[SIHUA[stem][type]];
            Star hua = Star.transform(type, source);
            source.setLinkedStar(hua);
            source.type = type;
            chart.sihua.put("sihua" + source.getKey(), hua);
        }
        return chart;
    }

    /** Stem of the palace on this branch, by the five-tiger rule from the year stem. */
    static int palaceStem(int yearStem, int branch) {
        return mod((yearStem % 5) * 2 + 2 + mod(branch - 2, 12), 10);
    }

    /** Branch of the ziwei star for a bureau and a lunar day. */
    static int ziweiBranch(int bureau, int day) {
        int x = 0;
        while ((day + x) % bureau != 0) {
            x++;
        }
        int q = (day + x) / bureau;
        return mod(2 + q - 1 + (x % 2 == 0 ? x : -x), 12);
    }

    /** Branch of the first month's life palace (dou jun) in a year. */
    static int firstMonthBranch(ChartInfo chart, int year) {
        return mod(year - 4 - (chart.lunarMonth - 1) + chart.hourBranch, 12);
    }

    /** The year layer, or null for a year before the birth. */
    public YearlyPalace getYearlyPalace(ChartInfo chart, int year) {
        if (chart == null || year < chart.lunarYear) {
            return null;
        }
        return layer(chart, year, 0, mod(year - 4, 10), mod(year - 4, 12), "年");
    }

    /** The month layer of the lunar month of the given date, in the year of the yearly layer. */
    public YearlyPalace getMonthlyPalace(YearlyPalace yearly, Lunar lunar) {
        int month = lunar.getLunarMonth();
        if (month > 12) {
            month -= 12;
        }
        ChartInfo chart = yearly.getChartInfo();
        int stem = mod((yearly.getStemIndex() % 5) * 2 + 2 + month - 1, 10);
        int ming = mod(firstMonthBranch(chart, yearly.getYear()) + month - 1, 12);
        return layer(chart, yearly.getYear(), month, stem, ming, "月");
    }

    /** The decade layer that rules the nominal age reached in the given year. */
    public YearlyPalace getDecadePalace(ChartInfo chart, int year) {
        int age = year - chart.lunarYear + 1;
        int ming = chart.mingGongIndex;
        for (Palace palace : chart.palaces) {
            if (age >= palace.getRange()[0] && age <= palace.getRange()[1]) {
                ming = palace.getBranchIndex();
            }
        }
        return layer(chart, year, 0, chart.getPalace(ming).getStemIndex(), ming, "大");
    }

    /** The natal chart with the decade, year and month of this monthly layer over it. */
    public ChartData getMingPanData(YearlyPalace monthly, Lunar lunar) {
        if (monthly == null) {
            return null;
        }
        ChartInfo chart = monthly.getChartInfo();
        return new ChartData(chart, getDecadePalace(chart, monthly.getYear()),
                getYearlyPalace(chart, monthly.getYear()), monthly);
    }

    private static YearlyPalace layer(ChartInfo chart, int year, int month, int stem, int ming, String prefix) {
        YearlyPalace layer = new YearlyPalace(chart, year, month, stem, ming);
        for (int i = 0; i < 12; i++) {
            int branch = mod(ming - i, 12);
            String name = prefix + PALACE_NAMES[i].charAt(0);
            Palace palace = new Palace(name, branch, chart.palaces[branch].getStemIndex());
            for (Star star : chart.palaces[branch].getStars()) {
                palace.addStar(star);
            }
            palace.setRange(chart.palaces[branch].getRange()[0], chart.palaces[branch].getRange()[1]);
            layer.palaces[branch] = palace;
            layer.transformPalaces[branch] = new Palace(name, branch, palace.getStemIndex());
        }
        for (int type = 0; type < 4; type++) {
            Star source = chart.stars[SIHUA[stem][type]];
            Star hua = Star.transform(type, source);
            layer.sihua.put("sihua" + source.getKey(), hua);
            layer.transformPalaces[chart.starBranch[source.getIndex()]].addStar(hua);
        }
        return layer;
    }
}
