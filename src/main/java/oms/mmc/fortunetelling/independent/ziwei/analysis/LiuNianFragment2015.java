/*
 * Fills one tab of the 2015 yearly detail from the entries its activity holds for that tab index,
 * writing each entry's title, subtitle and content, with empty parts skipped by append. The pager
 * calls loadPage to refill the tab it reports, and ReadingPage ignores positions other than this
 * page's own.
 */
package oms.mmc.fortunetelling.independent.ziwei.analysis;

import oms.mmc.fortunetelling.independent.ziwei.LiuNianDetailActivity2015;
import oms.mmc.fortunetelling.independent.ziwei.xmldata.LiunianReader;

/**
 * A tab of the 2015 yearly detail: the readings of one topic for the year's life palace.
 */
public class LiuNianFragment2015 extends ReadingPage {

    public static LiuNianFragment2015 newInstance(int index) {
        return withIndex(new LiuNianFragment2015(), index);
    }

    public void loadPage(int position) {
        refresh(position);
    }

    @Override
    protected CharSequence buildText(int index) {
        StringBuilder sb = new StringBuilder();
        // The cast requires the host to be LiuNianDetailActivity2015; the index selects this
        // page's list from that activity's array.
        for (LiunianReader.YearlyEntry entry : ((LiuNianDetailActivity2015) requireActivity()).getPageLists()[index]) {
            append(sb, entry.getTitle());
            append(sb, entry.getSubtitle());
            append(sb, entry.getContent());
        }
        return sb;
    }
}
