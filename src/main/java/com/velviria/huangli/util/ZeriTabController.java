/*
 * Manages a row of six text tabs in a header view as a single-choice selector. Each tab click maps
 * the view id to an index from 0 to 5, restyles the old and new tabs, and reports the new index to
 * an optional listener. setCurrentTab restyles without reporting. The selected index is held in
 * currentIndex, which starts at 0.
 */
package com.velviria.huangli.util;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velviria.huangli.R;

public class ZeriTabController implements View.OnClickListener {
    public interface OnTabChangeListener {
        void onTabSelected(int position);
    }

    private TextView[] tabViews;
    private int currentIndex = 0;
    private OnTabChangeListener tabChangeListener;

    public ZeriTabController(View headerView, int defaultIndex) {
        initTabs(headerView, defaultIndex);
    }

    private void initTabs(View headerView, int defaultIndex) {
        TextView tab_common = (TextView) headerView.findViewById(R.id.almanac_zeri_tab_frequently);
        TextView tab_marry = (TextView) headerView.findViewById(R.id.almanac_zeri_tab_marry);
        TextView tab_life = (TextView) headerView.findViewById(R.id.almanac_zeri_tab_life);
        TextView tab_building = (TextView) headerView.findViewById(R.id.almanac_zeri_tab_building);
        TextView tab_gs = (TextView) headerView.findViewById(R.id.almanac_zeri_tab_gs);
        TextView tab_fete = (TextView) headerView.findViewById(R.id.almanac_zeri_tab_fete);

        tab_common.setOnClickListener(this);
        tab_marry.setOnClickListener(this);
        tab_life.setOnClickListener(this);
        tab_building.setOnClickListener(this);
        tab_gs.setOnClickListener(this);
        tab_fete.setOnClickListener(this);

        // The array order matches the indices used in onClick and passed to the listener.
        tabViews = new TextView[]{tab_common, tab_marry, tab_life, tab_building, tab_gs, tab_fete};

        selectTab(defaultIndex, false);
    }

    /**
     * Selecting the tab that is already current does nothing, so tapping the active tab again
     * sends no callback. Since currentIndex starts at 0, a defaultIndex of 0 applies no styling
     * here.
     */
    private void selectTab(int index, boolean isTriggerListener) {
        if (index == currentIndex) {
            return;
        }

        // The old tab goes back to dark grey text on a transparent background before the new tab
        // gets the highlight drawable and white text.
        if (currentIndex >= 0 && currentIndex < tabViews.length) {
            tabViews[currentIndex].setTextColor(Color.parseColor("#464646"));
            tabViews[currentIndex].setBackgroundColor(Color.TRANSPARENT);
            // 切换当前选定
            currentIndex = index;
            tabViews[index].setBackgroundResource(R.drawable.almanac_zeri_tab_bg);
            tabViews[index].setTextColor(Color.WHITE);
            // Only user clicks pass isTriggerListener as true, so the constructor and
            // setCurrentTab never notify.
            if (tabChangeListener != null && isTriggerListener) {
                tabChangeListener.onTabSelected(index);
            }
        }
    }

    public void setCurrentTab(int index) {
        if (index >= 0 && index <= 6) {
            selectTab(index, false);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = -1;
        int viewId = v.getId();
        if (viewId == R.id.almanac_zeri_tab_frequently) {
            index = 0;
        } else if (viewId == R.id.almanac_zeri_tab_marry) {
            index = 1;
        } else if (viewId == R.id.almanac_zeri_tab_life) {
            index = 2;
        } else if (viewId == R.id.almanac_zeri_tab_building) {
            index = 3;
        } else if (viewId == R.id.almanac_zeri_tab_gs) {
            index = 4;
        } else if (viewId == R.id.almanac_zeri_tab_fete) {
            index = 5;
        }

        // Clicks from views other than the six tabs are ignored.
        if (index == -1) {
            return;
        }
        selectTab(index, true);
    }
}
