/*
 * Robolectric tests of the flying-star chart and its buy page. chart() sets heading 180 on
 * WatchWaterWindActivity, picks the period, confirms, and builds XuangKongResultActivity from the
 * started intent. The first test checks the heading labels and the guide dialog shown on the first
 * chart, reads two palaces' stars, and opens one palace's message dialog under the same tag. It
 * then builds a second chart that shows no guide. The second test opens the buy page through
 * openModule and checks that buying leaves CityCache unpaid, starts nothing, and keeps the page
 * open.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.velviria.fengshui.OrientationSensors;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.cache.CityCache;
import com.velviria.fengshui.pass.router.tracker.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class XuankongTest {

    /**
     * Each call adds a sensor and builds a new compass and chart. State the app keeps, such as
     * whether the guide was shown, carries across calls within one test.
     */
    private static ActivityController<XuangKongResultActivity> chart() {
        // From the water-wind compass: a house facing 午 (180 degrees), built in period 8.
        OrientationSensors.addOrientationSensor();
        WatchWaterWindActivity compass = Robolectric.buildActivity(WatchWaterWindActivity.class).setup().get();
        OrientationSensors.turnTo(180f);
        ((RadioGroup) compass.findViewById(R.id.WaterWind_rgPeriod)).check(2004);
        compass.findViewById(R.id.WaterWind_tvConfirm).performClick();
        Intent intent = shadowOf(compass).getNextStartedActivity();
        ActivityController<XuangKongResultActivity> controller = Robolectric.buildActivity(XuangKongResultActivity.class, intent).setup();
        // Window focus is delivered before idling. The guide assertion comes after both steps.
        controller.windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static String cell(RecyclerView grid, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the grid is laid out to 900x900 first.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** From the water-wind compass, the flying-star chart of 子山午向 in period 8 (both 8s at the facing), a palace's stars, the guide once. */
    @Test
    public void chartStarsAndGuideOnFirstShow() {
        XuangKongResultActivity activity = chart().get();
        assertEquals("南：180.0", ((TextView) activity.findViewById(R.id.fslp_water_wind_dreass)).getText().toString());
        assertEquals("坐子向午", ((TextView) activity.findViewById(R.id.fslp_water_wind_position)).getText().toString());
        assertEquals("坐北", ((TextView) activity.findViewById(R.id.north_zuoxiang)).getText().toString());
        String tag = XuangKongResultActivity.class.getName();
        // The guide is a DialogFragment tagged with the activity's class name.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).dismiss();
        ShadowLooper.idleMainLooper();

        RecyclerView grid = activity.findViewById(R.id.fslp_choose_item_list);
        grid.measure(0, 0);
        grid.layout(0, 0, 900, 900);
        // Nine cells, one per palace in a 3x3 grid.
        assertEquals(9, grid.getAdapter().getItemCount());
        // Each cell shows mountain, facing and period stars in that order. Cell 1 is the facing
        // palace, where both 8s sit.
        assertEquals("8 8 3", cell(grid, 1, R.id.fslp_feixing_shan) + " " + cell(grid, 1, R.id.fslp_feixing_xiang) + " " + cell(grid, 1, R.id.fslp_feixing_yun));
        assertEquals("4 3 8", cell(grid, 4, R.id.fslp_feixing_shan) + " " + cell(grid, 4, R.id.fslp_feixing_xiang) + " " + cell(grid, 4, R.id.fslp_feixing_yun));

        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment msg = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        String text = shadowOf((AlertDialog) msg.getDialog()).getMessage().toString();
        // The message text is passed as the failure message, so a mismatch prints the whole text.
        assertTrue(text, text.startsWith("三碧") && text.contains("四绿"));

        // A second chart in the same test shows no guide, because it is shown only once.
        assertNull(chart().get().getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** The "xuankong" action opens the buy page; buying runs the pay path and ends unpaid. */
    @Test
    public void buyPageEndsUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(EventTracker.getInstance().openModule(app, "xuankong", ""));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(XuankongXinaoActivity.class.getName(), intent.getComponent().getClassName());

        XuankongXinaoActivity buy = Robolectric.buildActivity(XuankongXinaoActivity.class, intent).setup().get();
        buy.findViewById(R.id.xuankong_buy).performClick();
        // Fifty idle passes let the pay path's posted callbacks finish before the outcome is
        // checked.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
        }
        // The pay path ends with nothing bought: isXuankongPaid is still false.
        assertFalse(new CityCache(buy).isXuankongPaid());
        assertNull(shadowOf(buy).getNextStartedActivity());
        assertFalse(buy.isFinishing());
    }
}
