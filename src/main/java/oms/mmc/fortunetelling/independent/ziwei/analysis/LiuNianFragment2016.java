package oms.mmc.fortunetelling.independent.ziwei.analysis;

import oms.mmc.fortunetelling.independent.ziwei.LiuNianDetailActivity2016;
import oms.mmc.fortunetelling.independent.ziwei.model.YearlyPalace;
import oms.mmc.fortunetelling.independent.ziwei.model.ZiWeiChartManager;
import oms.mmc.fortunetelling.independent.ziwei.xmldata.LiunianStarReader;

/**
 * A tab of the yearly detail from 2016 on: the stars of the palace this tab reads.
 */
public class LiuNianFragment2016 extends ReadingPage {

    /** Steps from the year's life palace to the palace of each tab (life, career). */
    private static final int[] PAGE_PALACES = {0, 8};

    public static LiuNianFragment2016 newInstance(int index) {
        return withIndex(new LiuNianFragment2016(), index);
    }

    /** Branch of the palace page reads in the yearly chart. */
    public static int getPalaceIndex(YearlyPalace chart, int page) {
        return ZiWeiChartManager.mod(chart.getMainPalaceIndex() - PAGE_PALACES[page], 12);
    }

    public void loadPage(int position) {
        refresh(position);
    }

    @Override
    protected CharSequence buildText(int index) {
        StringBuilder sb = new StringBuilder();
        for (LiunianStarReader.StarInfo info : ((LiuNianDetailActivity2016) requireActivity()).getPageList(index)) {
            append(sb, info.getName() + " · " + info.getTitle());
            append(sb, info.getText());
        }
        return sb;
    }
}
