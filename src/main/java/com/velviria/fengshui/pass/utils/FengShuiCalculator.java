package com.velviria.fengshui.pass.utils;

import com.velviria.fengshui.pass.fangwei.FangWeiCalculator;
import com.velviria.fengshui.pass.module.bean.FeixingResultBean;
import com.velviria.fengshui.pass.module.bean.ShanXingAndXiangXingBean;

/**
 * Xuan kong flying stars. Palaces are the Luo Shu numbers: 1 north, 2 south-west, 3 east,
 * 4 south-east, 5 centre, 6 north-west, 7 west, 8 north-east, 9 south.
 */
public class FengShuiCalculator {

    /** The order in which the stars fly: centre, NW, W, NE, S, N, SW, E, SE. */
    private static final int[] FLIGHT = {5, 6, 7, 8, 9, 1, 2, 3, 4};
    /** The 24 mountains, three to a palace: palace of each, in the order of MOUNTAINS. */
    private static final String MOUNTAINS = "壬子癸丑艮寅甲卯乙辰巽巳丙午丁未坤申庚酉辛戌乾亥";
    private static final int[] MOUNTAIN_PALACE = {1, 8, 3, 4, 9, 2, 7, 6};

    private static final String[] DIRECTIONS = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
    private static final String[] DIRECTION_TEXTS = {"正北", "东北", "正东", "东南", "正南", "西南", "正西", "西北"};

    /** The shown name of a direction key ("south" gives 正南); empty for an unknown key. */
    public static String getDirectionText(String direction) {
        int index = java.util.Arrays.asList(DIRECTIONS).indexOf(direction);
        return index < 0 ? "" : DIRECTION_TEXTS[index];
    }

    /** The key of the direction a heading falls in ("north", "southwest", ...). */
    public static String getFangwei(float degree) {
        return FangWeiCalculator.getFangWei(degree);
    }

    /** Sitting and facing of a house facing {@code direction} (a key): "west" gives 坐正东向正西. */
    public static String getZuoXiang(String direction) {
        int index = java.util.Arrays.asList(DIRECTIONS).indexOf(direction);
        return "坐" + DIRECTION_TEXTS[(index + 4) % 8] + "向" + DIRECTION_TEXTS[index];
    }

    /** The cells of the palace grid: SE S SW / E centre W / NE N NW (south on top). */
    private static final java.util.List<String> GRID = java.util.Arrays.asList("东南", "南", "西南", "东", "中宫", "西", "东北", "北", "西北");

    /**
     * The nine palaces of a house facing {@code direction} ("东南 延年", ..., "中宫") turned to the
     * grid: each goes to the cell of the direction its name begins with, the centre in the middle.
     */
    public static java.util.List<String> rotateGongwei(java.util.List<String> gongwei, String direction) {
        String[] grid = new String[GRID.size()];
        for (String palace : gongwei) {
            grid[GRID.indexOf(palace.split(" ")[0])] = palace;
        }
        return java.util.Arrays.asList(grid);
    }

    /** The 20-year period (yun) of a year: period 1 began in 1864, period 8 in 2004. */
    public static int getPeriod(int year) {
        return Math.floorMod(Math.floorDiv(year - 1864, 20), 9) + 1;
    }

    /** The base chart of the period that holds {@code startYear} to {@code endYear}. */
    public static FeixingResultBean getFeixingResult(int startYear, int endYear) {
        return new FeixingResultBean(fly(getPeriod(startYear), true));
    }

    /**
     * The mountain and facing stars for a house sitting on mountain {@code zuo} and facing
     * mountain {@code xiang} (one character each, e.g. "子" and "午"), over the base chart.
     */
    public static ShanXingAndXiangXingBean getShanxingXiangxing(FeixingResultBean result, float degree, String zuo, String xiang) {
        int zuoIndex = MOUNTAINS.indexOf(zuo.replace("醜", "丑"));
        int xiangIndex = MOUNTAINS.indexOf(xiang.replace("醜", "丑"));
        if (zuoIndex < 0 || xiangIndex < 0) {
            // Unknown names: the facing mountain is the one the heading falls in.
            xiangIndex = DegreeUtils.getIndex(degree) - 1;
            zuoIndex = (xiangIndex + 12) % 24;
        }
        return new ShanXingAndXiangXingBean(palaceStars(result, zuoIndex), palaceStars(result, xiangIndex));
    }

    private static int[] palaceStars(FeixingResultBean result, int mountainIndex) {
        int palace = MOUNTAIN_PALACE[mountainIndex / 3];
        int star = result.getStar(palace);
        // The five has no trigram: it takes that of the palace it stands in.
        int trigram = star == 5 ? palace : star;
        return fly(star, isYang(trigram, mountainIndex % 3));
    }

    /**
     * Whether the mountain in place {@code place} (0 earth, 1 heaven, 2 man) of the trigram of
     * Luo Shu number {@code trigram} is yang: +,-,- for 1, 3, 7, 9 and -,+,+ for 2, 4, 6, 8.
     */
    private static boolean isYang(int trigram, int place) {
        boolean odd = trigram % 2 == 1;
        return place == 0 ? odd : !odd;
    }

    /** Stars by palace (index 1 to 9) with {@code center} in the centre, flown forward or back. */
    private static int[] fly(int center, boolean forward) {
        int[] stars = new int[10];
        for (int i = 0; i < FLIGHT.length; i++) {
            int step = forward ? i : -i;
            stars[FLIGHT[i]] = Math.floorMod(center - 1 + step, 9) + 1;
        }
        return stars;
    }
}
