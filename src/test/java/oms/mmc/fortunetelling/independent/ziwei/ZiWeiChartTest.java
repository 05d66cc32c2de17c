/*
 * Checks the ziwei chart model. createChart places palaces, bureau, stars, brightness, sihua and
 * decade ranges from a birth, and getYearlyPalace lays a year over that chart. LiunianStarReader
 * reads the year star texts, and FuXingDataBase filters the minor stars for a palace. Palace
 * indexes count the branches from zi, so ziwei in you is at 9.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.bean.FuXingBean;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.model.YearlyPalace;
import oms.mmc.fortunetelling.independent.ziwei.model.ZiWeiChartManager;
import oms.mmc.fortunetelling.independent.ziwei.util2.FuXingDataBase;
import oms.mmc.fortunetelling.independent.ziwei.xmldata.LiunianStarReader;

@RunWith(RobolectricTestRunner.class)
public class ZiWeiChartTest {

    @Test
    public void placesPalacesAndStarsFromTheBirth() {
        // 1984 (jia zi), first month, first day, zi hour, male
        ChartInfo chart = ZiWeiChartManager.createChart(1984, 1, 1, 0, 1);
        assertEquals(2, chart.getMingGongIndex());
        // Names run backward by index: the life palace is at 2 and brothers at 1.
        assertEquals("命宫", chart.getPalace(2).getName());
        assertEquals("兄弟", chart.getPalace(1).getName());
        assertEquals(6, chart.getBureau());
        assertEquals(9, chart.getStarBranch(0));
        assertEquals(7, chart.getStarBranch(6));
        // ziwei in you is level (ping)
        assertEquals("平", chart.getPalace(9).getStars().get(0).getBrightnessName());
        assertEquals("化禄", chart.getSihua("sihua5").getName());
        // yang year, male: the decades run forward from the life palace
        assertEquals(6, chart.getPalace(2).getRange()[0]);
        // The life palace's decade starts at the bureau number 6, and the next index starts ten
        // years later at 16.
        assertEquals(16, chart.getPalace(3).getRange()[0]);
    }

    @Test
    public void yearLayerStartsOnTheYearBranchAndReadsItsText() {
        ChartInfo chart = ZiWeiChartManager.createChart(1984, 1, 1, 0, 1);
        ZiWeiChartManager manager = ZiWeiChartManager.getInstance(RuntimeEnvironment.getApplication());
        // 1983 precedes the 1984 birth year, so there is no year layer.
        assertEquals(null, manager.getYearlyPalace(chart, 1983));
        YearlyPalace year = manager.getYearlyPalace(chart, 2024);
        // 2024 is 40 years after the zi year 1984, and 40 mod 12 is 4, so the year's main palace
        // is at branch index 4.
        assertEquals(4, year.getMainPalaceIndex());
        assertEquals("年命", year.getPalace(4).getName());
        List<LiunianStarReader.StarInfo> infos =
                new LiunianStarReader(RuntimeEnvironment.getApplication()).loadLiunianStars(1, 0, 6);
        assertEquals("紫微、天府", infos.get(0).getName());
    }

    @Test
    public void yearMinorStarsKeepOneStarOfEachPairAndReadInTraditional() {
        // The palace is asked for by its traditional name, and the key comes back simplified. Of
        // the pairs 天魁/天鉞 and 擎羊/陀羅 only the second star stays, along with 祿存, leaving three
        // titles in traditional characters.
        FuXingBean bean = FuXingDataBase.getInstance(RuntimeEnvironment.getApplication())
                .queryFuXing("命宮", Arrays.asList("天魁", "天鉞", "擎羊", "陀羅", "祿存"), false);
        assertEquals("命宫", bean.getKey());
        List<FuXingBean.FuXingData> stars = bean.getmContents();
        assertEquals(3, stars.size());
        assertEquals("天鉞入命宮", stars.get(0).getTitle());
        assertEquals("陀羅入命宮", stars.get(1).getTitle());
        assertEquals("祿存入命宮", stars.get(2).getTitle());
    }
}
