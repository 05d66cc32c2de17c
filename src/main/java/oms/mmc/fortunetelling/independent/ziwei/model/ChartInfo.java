package oms.mmc.fortunetelling.independent.ziwei.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The natal chart of one person: palaces with their stars, the five-element bureau and the
 * birth-year transforms.
 */
public class ChartInfo extends ChartNode {

    final int lunarYear;
    final int lunarMonth;
    final int lunarDay;
    final int hourBranch;
    final int gender;
    final int yearStem;
    final int yearBranch;
    int bureau;
    /** Branch of each star by star index. */
    final int[] starBranch = new int[ZiWeiChartManager.STAR_NAMES.length];
    final Star[] stars = new Star[ZiWeiChartManager.STAR_NAMES.length];
    final Map<String, Star> sihua = new HashMap<>();

    ChartInfo(int lunarYear, int lunarMonth, int lunarDay, int hourBranch, int gender) {
        this.lunarYear = lunarYear;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.hourBranch = hourBranch;
        this.gender = gender;
        this.yearStem = CycleUtils.normalize(lunarYear - 4, 10);
        this.yearBranch = CycleUtils.normalize(lunarYear - 4, 12);
    }

    public int getLunarYear() {
        return lunarYear;
    }

    public int getGender() {
        return gender;
    }

    /** 2 water, 3 wood, 4 metal, 5 earth, 6 fire. */
    public int getBureau() {
        return bureau;
    }

    public String getBureauName() {
        return ZiWeiChartManager.BUREAU_NAMES[bureau - 2];
    }

    /** Branch of the star with this index (see {@link ZiWeiChartManager#STAR_NAMES}). */
    public int getStarBranch(int starIndex) {
        return starBranch[starIndex];
    }

    /** Birth-year transform of the star with this key, keyed "sihua" + key; null when none. */
    public Star getSihua(String key) {
        return sihua.get(key);
    }
}
