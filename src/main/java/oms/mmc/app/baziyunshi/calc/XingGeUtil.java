package oms.mmc.app.baziyunshi.calc;

import android.content.Context;

import oms.mmc.numerology.Lunar;

/**
 * Character analysis: the intro line and the key of the day master (日主) text.
 */
public class XingGeUtil {

    public static String getIntroText(Context context, Lunar lunar, String birthday, boolean zishi) {
        int[] p = PaipanUtils.getPillars(lunar);
        String pillars = GanZhiUtil.ganZhi(p[0]) + " " + GanZhiUtil.ganZhi(p[1]) + " " + GanZhiUtil.ganZhi(p[2])
                + (zishi ? "" : " " + GanZhiUtil.ganZhi(p[3]));
        int dayGan = GanZhiUtil.gan(p[2]);
        return "您的八字为：" + pillars + "，日主" + GanZhiUtil.GAN[dayGan]
                + GanZhiUtil.WUXING[GanZhiUtil.ganWuxing(dayGan)] + "。";
    }

    /** The day master's stem index (0-9). */
    public static String getRizhuKey(Context context, Lunar lunar) {
        return String.valueOf(BaziCalc.getLunarKey(lunar));
    }
}
