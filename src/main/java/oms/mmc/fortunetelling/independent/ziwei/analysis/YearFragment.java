/*
 * Gives one pager tab the text of its panel of the year's star readings, taken from the hosting
 * LiuNianDetailActivity each time the text is built. Scrolling the pager hands the new position to
 * refresh.
 */
package oms.mmc.fortunetelling.independent.ziwei.analysis;

import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.LiuNianDetailActivity;
import oms.mmc.fortunetelling.independent.ziwei.xmldata.XingdiReader;

/**
 * A tab of the 2013/2014 yearly detail: the readings of the year's life palace stars.
 */
public class YearFragment extends ReadingPage {

    public static YearFragment newInstance(int index) {
        return withIndex(new YearFragment(), index);
    }

    public void onPagerScrolled(int position) {
        refresh(position);
    }

    @Override
    protected CharSequence buildText(int index) {
        // The panels are rebuilt on every call, and index must lie within the returned array.
        List<XingdiReader.XingdiEntry>[] panels = ((LiuNianDetailActivity) requireActivity()).buildYearPanels();
        StringBuilder sb = new StringBuilder();
        // When the activity returns no panels, the tab gets empty text.
        if (panels != null) {
            for (XingdiReader.XingdiEntry entry : panels[index]) {
                // Six fields of each entry are appended in this fixed order, one entry after
                // another.
                append(sb, entry.getTitle1());
                append(sb, entry.getTitle2());
                append(sb, entry.getContent());
                append(sb, entry.getMaleNote());
                append(sb, entry.getFemaleNote());
                append(sb, entry.getFuNote());
            }
        }
        return sb;
    }
}
