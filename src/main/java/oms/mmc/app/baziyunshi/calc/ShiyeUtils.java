package oms.mmc.app.baziyunshi.calc;

import android.content.Context;

import oms.mmc.app.baziyunshi.R;
import oms.mmc.numerology.Lunar;

/**
 * Career keys: the rating (1 weak day master, 2 strong) and the three-harmony (三合) signs of the
 * birth year.
 */
public class ShiyeUtils {

    private static final int[] ZODIAC_ICONS = {
            R.drawable.eightcharacters_zodiac_0, R.drawable.eightcharacters_zodiac_1, R.drawable.eightcharacters_zodiac_2,
            R.drawable.eightcharacters_zodiac_3, R.drawable.eightcharacters_zodiac_4, R.drawable.eightcharacters_zodiac_5,
            R.drawable.eightcharacters_zodiac_6, R.drawable.eightcharacters_zodiac_7, R.drawable.eightcharacters_zodiac_8,
            R.drawable.eightcharacters_zodiac_9, R.drawable.eightcharacters_zodiac_10, R.drawable.eightcharacters_zodiac_11};

    public static int getPingjiKey(Context context, Lunar lunar) {
        return PaipanUtils.isStrong(lunar) ? 2 : 1;
    }

    /** Rating followed by the day master's element, e.g. "13" for a weak fire day master. */
    public static String getChengjiuKey(Lunar lunar, int pingjiKey) {
        return pingjiKey + "" + BaziCalc.getWuxingIndex(lunar);
    }

    /** The three branches of the birth year's three-harmony group (申子辰, 亥卯未, 寅午戌, 巳酉丑). */
    static int[] getSanhe(Lunar lunar) {
        int zhi = GanZhiUtil.zhi(lunar.getCyclicalYear());
        return new int[]{zhi, (zhi + 4) % 12, (zhi + 8) % 12};
    }

    public static int[] getCareerIcons(Context context, Lunar lunar) {
        int[] sanhe = getSanhe(lunar);
        return new int[]{ZODIAC_ICONS[sanhe[0]], ZODIAC_ICONS[sanhe[1]], ZODIAC_ICONS[sanhe[2]]};
    }

    public static String[] getCareerTexts(Context context, Lunar lunar) {
        int[] sanhe = getSanhe(lunar);
        String[] texts = new String[3];
        for (int i = 0; i < 3; i++) {
            texts[i] = "属" + GanZhiUtil.ANIMALS[sanhe[i]];
        }
        return texts;
    }
}
