/*
 * Pager adapter whose page count and titles both come from one array. Subclasses supply getItem
 * and must return a page for every index below the array's length.
 */
package oms.mmc.app.baziyunshi.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of a tab screen, one title a page.
 */
public abstract class TitleFragmentAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    public TitleFragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
