/*
 * The launcher builds five tab fragments once, in a fixed order, and serves them to a pager whose
 * swiping is turned off. Pages therefore change only through the bottom navigation, which maps the
 * index of its checked child to a tab index, so the navigation layout's child order must match the
 * tabs. onCreate also preloads two ads, shows the check dialogs, and registers the
 * "scrollToHuangli" receiver, which onDestroy unregisters. Back opens the exit-stay dialog, and
 * the screen finishes only through exitApp or exitWithoutDialog.
 */
package com.velviria.fengshui.pass.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.manager.CompassAdHelper;
import com.velviria.fengshui.pass.ui.dialog.check.CheckDialogGroup;
import com.velviria.fengshui.pass.ui.fragment.CeSuanTabFragment;
import com.velviria.fengshui.pass.ui.fragment.HomeMeFragment;
import com.velviria.fengshui.pass.ui.fragment.HuangliFragment;
import com.velviria.fengshui.pass.ui.fragment.MainCompassIndexFragment;
import com.velviria.fengshui.pass.ui.fragment.MeiriYunShiFragment;
import com.velviria.fengshui.pass.view.SlidingViewPager;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.bcview.config.NavigationConfig;
import oms.mmc.bcview.navigation.BCNavigation;
import oms.mmc.fast.base.util.DisplayUtil;

/**
 * The launcher: the bottom navigation over the tab pager.
 */
public class MainActivity extends FslpBaseActivity {
    /**
     * getItem serves these instances, but only for positions the fragment manager does not already
     * hold, for example after the activity is recreated.
     */
    private final List<Fragment> tabs = new ArrayList<>();
    private SlidingViewPager viewPager;
    private BCNavigation navigation;
    /** The daily fortune tab's link to the almanac: shows the almanac tab. */
    private final BroadcastReceiver toHuangli = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clicking the navigation's tab view, rather than setting the pager directly, lets the
            // navigation listener move the pager, so the checked tab and the page stay in step.
            findViewById(R.id.vBCNavigationTab3).performClick();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestTopView(false);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.fslp_main_vp);
        navigation = findViewById(R.id.vBCNavigation);

        tabs.add(new MainCompassIndexFragment()); // compass index tab
        tabs.add(new CeSuanTabFragment()); // cesuan tab
        tabs.add(new HuangliFragment()); // almanac tab
        tabs.add(new MeiriYunShiFragment()); // daily fortune tab
        tabs.add(new HomeMeFragment()); // me tab
        viewPager.setSlidingEnabled(false);
        // With a limit equal to the tab count, every page stays alive once it is created;
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT still resumes only the shown page.
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });

        navigation.bind(this, new NavigationConfig(R.layout.fslp_main_navigation,
                R.color.fslp_main_navigation_bg, DisplayUtil.spToPx(12), R.color.fslp_main_tab_text));
        navigation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // indexOfChild gives -1 when the checked view is not a direct child, and such a
                // check is ignored.
                int index = group.indexOfChild(group.findViewById(checkedId));
                if (index >= 0) {
                    // false switches the page without the scroll animation.
                    viewPager.setCurrentItem(index, false);
                }
            }
        });
        CompassAdHelper.Companion.getInstance().loadNativeAd(this); // for the exit-stay dialog
        CompassAdHelper.Companion.getInstance().loadFullScreenAd(this);
        CheckDialogGroup.INSTANCE.showCheckDialogs(this);
        // The registration must stay paired with the unregister in onDestroy.
        registerReceiver(toHuangli, new IntentFilter("scrollToHuangli"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(toHuangli);
        super.onDestroy();
    }

    /** Back with nothing left to pop: ask the user to stay before leaving. */
    @Override
    public void onBackPressedSupport() {
        // This replaces the default back behaviour, so the screen leaves only when the exit-stay
        // dialog's result calls exitApp.
        CheckDialogGroup.INSTANCE.showExitStayDialog(this);
    }

    /** The user chose to stay on the exit-stay dialog. */
    public void onExitStayLike() {
    }

    public void exitApp() {
        finish();
    }

    /** No exit-stay dialog to show: leave at once. */
    public void exitWithoutDialog() {
        finish();
    }
}
