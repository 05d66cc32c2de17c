/*
 * Builds pager pages from four parallel lists filled by addFragment, so page n uses the nth name,
 * class, arguments and title. getItem first looks for a fragment the manager already holds under
 * that page's name. Only when none is found does it create one from the class through the
 * manager's fragment factory and give it the page's arguments.
 */
package com.velviria.fengshui.pass.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages made from fragment classes; a page whose fragment the manager still holds under its name
 * reuses it.
 */
public class FslpFragmentPagerAdapter extends FragmentPagerAdapter {
    private final FragmentManager manager;
    private final Context context;
    private final List<String> names = new ArrayList<>();
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<Bundle> args = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FslpFragmentPagerAdapter(FragmentManager manager, Context context) {
        // With this behaviour the pager tells fragments whether they are visible through
        // setUserVisibleHint, instead of limiting their lifecycle.
        super(manager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.manager = manager;
        this.context = context;
    }

    /** The name the pager gives the fragment of a page of the view viewId. */
    public static String makeFragmentName(int viewId, long id) {
        // This matches the tag FragmentPagerAdapter itself gives a page's fragment: view 7, page 2
        // gives "android:switcher:7:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    public void addFragment(String name, Class<?> fragmentClass, Bundle bundle, String title) {
        names.add(name);
        classes.add(fragmentClass);
        args.add(bundle);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // When the name passed to addFragment is makeFragmentName(pager id, position), a fragment
        // restored after the activity is recreated is found here and reused.
        Fragment fragment = manager.findFragmentByTag(names.get(position));
        if (fragment == null) {
            fragment = manager.getFragmentFactory().instantiate(context.getClassLoader(), classes.get(position).getName());
            // Only a new instance gets the arguments; a reused fragment keeps the ones it already
            // had.
            fragment.setArguments(args.get(position));
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
