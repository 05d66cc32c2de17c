package oms.mmc.app.baziyunshi.util;

import com.nlf.calendar.Solar;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.calc.GanZhiUtil;
import oms.mmc.app.baziyunshi.calc.ShishenUtils;
import oms.mmc.numerology.Lunar;

/**
 * Day keys of the today and wealth screens.
 */
public class CalcUtil {

    private static final String BAGUA = "坎艮震巽离坤兑乾";

    /**
     * Today's direction: {0, trigram} of the wealth god for type 8, {1, trigram} of the joy god
     * (peach blossom) for type 9; trigrams 0-7 in the order 坎艮震巽离坤兑乾.
     */
    public static int[] getFangwei(int type) {
        com.nlf.calendar.Lunar today = Solar.fromCalendar(Calendar.getInstance()).getLunar();
        String gua = type == 8 ? today.getDayPositionCai() : today.getDayPositionXi();
        return new int[]{type - 8, Math.max(0, BAGUA.indexOf(gua))};
    }

    public static int[] getTodayPair(int type) {
        return getFangwei(type);
    }

    /** Element of the day master followed by the luck direction (0 forward, 1 backward). */
    public static String getXiantianKey(Lunar lunar, int dir) {
        return GanZhiUtil.ganWuxing(GanZhiUtil.gan(lunar.getCyclicalDay())) + "" + dir;
    }

    /** Score of a day by the ten god of its stem (正财, 正官, 正印 highest; 七杀, 劫财 lowest). */
    static final int[] SHISHEN_SCORES = {60, 45, 75, 50, 70, 85, 40, 80, 55, 85};

    /** Scores of today and the next six days for a day master, by the ten god of each day's stem. */
    public static int[] getYunshiPoints(int dayGanIndex) {
        int[] points = new int[7];
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            int gan = Solar.fromCalendar(day).getLunar().getDayGanIndex();
            int shishen = ShishenUtils.getShishen(dayGanIndex, gan);
            points[i] = SHISHEN_SCORES[shishen];
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return points;
    }
}
