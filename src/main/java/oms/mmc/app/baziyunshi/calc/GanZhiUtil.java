package oms.mmc.app.baziyunshi.calc;

/**
 * Tables of the ten stems and twelve branches: five elements, yin/yang, hidden stems, nayin,
 * the twelve growth stages, empty branches, and the sixty-cycle index of a stem/branch pair.
 * Element indices follow R.array.oms_mmc_wuxing: 0 metal, 1 wood, 2 water, 3 fire, 4 earth.
 */
public class GanZhiUtil {

    public static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    public static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    public static final String[] WUXING = {"金", "木", "水", "火", "土"};
    public static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    private static final int[] GAN_WUXING = {1, 1, 3, 3, 4, 4, 0, 0, 2, 2};
    private static final int[] ZHI_WUXING = {2, 4, 1, 1, 4, 3, 3, 4, 0, 0, 4, 2};
    /** Hidden stems of each branch, main stem first. */
    private static final int[][] ZANG_GAN = {
            {9}, {5, 9, 7}, {0, 2, 4}, {1}, {4, 1, 9}, {2, 4, 6},
            {3, 5}, {5, 3, 1}, {6, 8, 4}, {7}, {4, 7, 3}, {8, 0}};
    private static final String[] NAYIN = {
            "海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土", "白蜡金", "杨柳木",
            "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "砂石金", "山下火", "平地木", "壁上土", "金箔金",
            "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    public static final String[] DISHI = {"长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养"};
    /** Branch where each stem's growth cycle begins (长生). */
    private static final int[] CHANGSHENG = {11, 6, 2, 9, 2, 9, 5, 0, 8, 3};

    public static int gan(int cyclical) {
        return ((cyclical % 10) + 10) % 10;
    }

    public static int zhi(int cyclical) {
        return ((cyclical % 12) + 12) % 12;
    }

    /** Sixty-cycle index of a stem and branch of the same polarity, e.g. 甲子 0, 乙丑 1, 甲戌 10. */
    public static int cyclical(int gan, int zhi) {
        return ((6 * gan - 5 * zhi) % 60 + 60) % 60;
    }

    public static String ganZhi(int cyclical) {
        return GAN[gan(cyclical)] + ZHI[zhi(cyclical)];
    }

    public static int ganWuxing(int gan) {
        return GAN_WUXING[gan];
    }

    public static int zhiWuxing(int zhi) {
        return ZHI_WUXING[zhi];
    }

    public static boolean isYang(int gan) {
        return gan % 2 == 0;
    }

    public static int[] zangGan(int zhi) {
        return ZANG_GAN[zhi];
    }

    public static String nayin(int cyclical) {
        return NAYIN[(cyclical % 60) / 2];
    }

    /** Growth stage (index into DISHI) of the given stem on the given branch. */
    public static int dishi(int gan, int zhi) {
        int start = CHANGSHENG[gan];
        return isYang(gan) ? (zhi - start + 12) % 12 : (start - zhi + 12) % 12;
    }

    /** The two empty branches (旬空) of the ten-day cycle that holds the given pillar. */
    public static int[] xunkong(int cyclical) {
        int first = zhi(cyclical - cyclical % 10);
        return new int[]{(first + 10) % 12, (first + 11) % 12};
    }

    /** Position of an element in the generating order wood, fire, earth, metal, water. */
    static int shengOrder(int wuxing) {
        switch (wuxing) {
            case 1: return 0;
            case 3: return 1;
            case 4: return 2;
            case 0: return 3;
            default: return 4;
        }
    }

    /** Element that the given element generates (wood -> fire -> earth -> metal -> water). */
    public static int generates(int wuxing) {
        int[] order = {1, 3, 4, 0, 2};
        return order[(shengOrder(wuxing) + 1) % 5];
    }

    /**
     * Relation of element b to element a: 0 same, 1 a generates b, 2 a controls b, 3 b controls a,
     * 4 b generates a.
     */
    public static int relation(int a, int b) {
        return (shengOrder(b) - shengOrder(a) + 5) % 5;
    }

    /** Element relation (0-4, see {@link #relation}) of the month branch to the year branch. */
    public static int combineIndex(int yearZhi, int monthZhi) {
        return relation(zhiWuxing(yearZhi), zhiWuxing(monthZhi));
    }
}
