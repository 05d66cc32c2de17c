/*
 * Supplies a fixed list of fragments and matching tab titles to a ViewPager, indexed by page
 * position.
 */
package com.talvavan.mingdeng.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class LampPagerAdapter extends FragmentPagerAdapter {
        /**
         * Public, so callers can reach the page fragments directly.
         */
        public List<Fragment> fragments;
        private List<String> titles;
        public LampPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 空实现，不调用父类方法，页面不会被销毁重置
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles needs at least as many entries as fragments, because getCount uses
            // fragments.size().
            return titles.get(position);
        }

}
