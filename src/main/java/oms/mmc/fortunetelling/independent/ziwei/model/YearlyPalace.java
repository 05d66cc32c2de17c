package oms.mmc.fortunetelling.independent.ziwei.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One time layer over a natal chart (a decade, a year or a month): the palaces renamed from the
 * layer's life palace, holding the natal stars, and the layer's own transforms.
 */
public class YearlyPalace extends ChartNode {

    private final ChartInfo chartInfo;
    private final int year;
    private final int month;
    private final int stemIndex;
    /** The layer's transform stars, placed on the palaces of their source stars. */
    final Palace[] transformPalaces = new Palace[12];
    final Map<String, Star> sihua = new HashMap<>();

    YearlyPalace(ChartInfo chartInfo, int year, int month, int stemIndex, int mingIndex) {
        this.chartInfo = chartInfo;
        this.year = year;
        this.month = month;
        this.stemIndex = stemIndex;
        this.mingGongIndex = mingIndex;
        this.shenGongIndex = chartInfo.shenGongIndex;
    }

    public ChartInfo getChartInfo() {
        return chartInfo;
    }

    public int getYear() {
        return year;
    }

    /** Lunar month of a monthly layer, 0 for a yearly or decade layer. */
    public int getMonth() {
        return month;
    }

    public int getStemIndex() {
        return stemIndex;
    }

    /** Branch of this layer's life palace. */
    public int getMainPalaceIndex() {
        return mingGongIndex;
    }

    public Palace getTransformPalace(int branchIndex) {
        return transformPalaces[CycleUtils.normalize(branchIndex, 12)];
    }

    public Star getSihua(String key) {
        return sihua.get(key);
    }
}
