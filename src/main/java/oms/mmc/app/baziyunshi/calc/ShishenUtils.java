package oms.mmc.app.baziyunshi.calc;

/**
 * Ten gods (十神): the relation of a stem to the day master. Indices: 0 比肩, 1 劫财, 2 食神,
 * 3 伤官, 4 偏财, 5 正财, 6 七杀, 7 正官, 8 偏印, 9 正印.
 */
public class ShishenUtils {

    public static final String[] NAMES = {"比肩", "劫财", "食神", "伤官", "偏财", "正财", "七杀", "正官", "偏印", "正印"};

    /** Ten-god index of stem {@code gan} seen from day master {@code dayGan}. */
    public static int getShishen(int dayGan, int gan) {
        int relation = GanZhiUtil.relation(GanZhiUtil.ganWuxing(dayGan), GanZhiUtil.ganWuxing(gan));
        boolean samePolarity = dayGan % 2 == gan % 2;
        return relation * 2 + (samePolarity ? 0 : 1);
    }

    public static String getName(int dayGan, int gan) {
        return NAMES[getShishen(dayGan, gan)];
    }
}
