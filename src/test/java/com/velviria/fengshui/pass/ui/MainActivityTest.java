/*
 * Checks that the running application is FslpApplication, that the third navigation tab carries
 * the almanac label, and that a click on that tab moves the main ViewPager to index 2.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.FslpApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Runs before each test because MainActivity needs an orientation sensor when it is built.
     */
    @org.junit.Before
    public void giveOrientationSensor() {
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
    }


    @Test
    public void startsWithNavigationThatSwitchesTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FslpApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioButton almanac = activity.findViewById(R.id.vBCNavigationTab3);
        assertEquals(activity.getString(R.string.fslp_main_tab_huangli), almanac.getText().toString());
        almanac.performClick();
        // Tabs are numbered from 1 in their ids, but pager items are counted from 0, so tab 3 is
        // item 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.fslp_main_vp)).getCurrentItem());
    }
}
