// Stand-in for the maker's ziwei reading library (not served here): the master's words per palace, built from the chart's stars.
package oms.mmc.ziwei.model;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.model.Palace;
import oms.mmc.fortunetelling.independent.ziwei.model.Star;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;

/**
 * Builds one DaShiGongInfo for each of twelve palaces, counting back from the Ming palace index,
 * and sorts each palace's star names by index into groups below 14, below 20, and the rest.
 */
public class DaShiZhenYan implements Serializable {
    private final ArrayList<DaShiGongInfo> infos = new ArrayList<>();

    public DaShiZhenYan(ChartInfo chart, Context context, PersonInfo person) {
        for (int i = 0; i < 12; i++) {
            Palace palace = chart.getPalace(chart.getMingGongIndex() - i);
            List<String> main = new ArrayList<>();
            List<String> ji = new ArrayList<>();
            List<String> xiong = new ArrayList<>();
            for (Star star : palace.getStars()) {
                (star.getIndex() < 14 ? main : star.getIndex() < 20 ? ji : xiong).add(star.getName());
            }
            GongWeiInfo gongWei = new GongWeiInfo(join(main), join(ji), join(xiong));
            infos.add(new DaShiGongInfo(palace.getName(), gongWei, "吉星" + ji.size() + "颗，煞星" + xiong.size() + "颗"));
        }
    }

    private static String join(List<String> names) {
        return names.isEmpty() ? "无" : String.join("、", names);
    }

    public List<DaShiGongInfo> getAllDaShiInfo() {
        return infos;
    }

    /** No way to better luck is given here. */
    public KaiYunInfo getKaiYunFangFa() {
        return null;
    }
}
