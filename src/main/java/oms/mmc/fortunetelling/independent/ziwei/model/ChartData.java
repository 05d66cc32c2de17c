package oms.mmc.fortunetelling.independent.ziwei.model;

/**
 * A natal chart with three time layers over it: the decade (first), the year (second) and the
 * month (third).
 */
public class ChartData extends ChartNode {

    private final ChartInfo chartInfo;
    private final YearlyPalace decade;
    private final YearlyPalace year;
    private final YearlyPalace month;

    ChartData(ChartInfo chartInfo, YearlyPalace decade, YearlyPalace year, YearlyPalace month) {
        this.chartInfo = chartInfo;
        this.decade = decade;
        this.year = year;
        this.month = month;
        System.arraycopy(chartInfo.palaces, 0, palaces, 0, 12);
        this.mingGongIndex = chartInfo.mingGongIndex;
        this.shenGongIndex = chartInfo.shenGongIndex;
    }

    public ChartInfo getChartInfo() {
        return chartInfo;
    }

    public YearlyPalace getYearlyPalace() {
        return year;
    }

    public YearlyPalace getMonthlyPalace() {
        return month;
    }

    public Palace getFirstTransformPalace(int index) {
        return decade.getTransformPalace(index);
    }

    public Palace getSecondTransformPalace(int index) {
        return year.getTransformPalace(index);
    }

    public Palace getThirdTransformPalace(int index) {
        return month.getTransformPalace(index);
    }

    public Star getFirstTransformStar(String key) {
        return decade.getSihua(key);
    }

    public Star getSecondTransformStar(String key) {
        return year.getSihua(key);
    }

    public Star getThirdTransformStar(String key) {
        return month.getSihua(key);
    }

    /** Birth-year transforms. */
    public Star getShengNianSihua(String key) {
        return chartInfo.getSihua(key);
    }

    /** Transforms of the decade. */
    public Star getBianHuanSihua(String key) {
        return decade.getSihua(key);
    }

    /** Transforms of the year. */
    public Star getDuiGongSihua(String key) {
        return year.getSihua(key);
    }

    /** The month layer's palace on this branch. */
    public Palace getYuePalace(int index) {
        return month.getTransformPalace(index);
    }

    public int getStartIndex() {
        return mingGongIndex;
    }

    /** The yearly life palace stands on branch b at the age (b - ageOffset) mod 12 + ageBase. */
    public int getAgeOffset() {
        return chartInfo.yearBranch;
    }

    public int getAgeBase() {
        return 1;
    }

    /** Branch of the first month's life palace in this year (dou jun). */
    public int getMonthOffset() {
        return ZiWeiChartManager.firstMonthBranch(chartInfo, year.getYear());
    }
}
