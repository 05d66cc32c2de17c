package oms.mmc.fortunetelling.independent.ziwei.util2;

import android.content.Context;

import java.util.Calendar;

import oms.mmc.fortunetelling.independent.ziwei.model.ChartData;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.model.Palace;
import oms.mmc.fortunetelling.independent.ziwei.model.ZiWeiChartManager;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarUtil;

/**
 * A person's chart on a given day with the scores of its key palaces (see
 * {@link PalaceScoreCalculator}): the life palace, spouse, career and wealth, in percent.
 */
public class ZiWeiChart {

    private final ChartData data;
    private final int[] scores;

    private ZiWeiChart(ChartData data, int[] scores) {
        this.data = data;
        this.scores = scores;
    }

    public static ZiWeiChart create(Context context, int gender, Lunar birth, Calendar date) {
        ZiWeiChartManager manager = ZiWeiChartManager.getInstance(context);
        ChartInfo chart = manager.getChartInfo(context, birth, gender);
        Lunar day = LunarUtil.solarToLunar(date);
        ChartData data = manager.getMingPanData(manager.getMonthlyPalace(manager.getYearlyPalace(chart,
                Math.max(day.getLunarYear(), chart.getLunarYear())), day), day);
        return new ZiWeiChart(data, new PalaceScoreCalculator(context, data).getScores());
    }

    public Palace getMingGong() {
        return data.getPalace(data.getStartIndex());
    }

    /** Score of the life palace, which also stands for health. */
    public int getJianKang() {
        return scores[0];
    }

    public int getFuQi() {
        return scores[1];
    }

    public int getShiYe() {
        return scores[2];
    }

    public int getCaiYun() {
        return scores[3];
    }
}
