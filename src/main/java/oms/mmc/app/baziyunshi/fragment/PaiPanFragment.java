package oms.mmc.app.baziyunshi.fragment;

import oms.mmc.app.baziyunshi.widget.CommonPager;

/**
 * The chart tab of the bazi home: the graphic natal chart of the current person.
 */
public class PaiPanFragment extends XiantianMingpanFragment {

    /** Recomputes the chart after the current person changed. */
    public void refreshData() {
        if (getView() instanceof CommonPager) {
            ((CommonPager) getView()).startLoad();
        }
    }
}
