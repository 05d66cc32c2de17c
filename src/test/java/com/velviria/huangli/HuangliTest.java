/*
 * Robolectric tests of the almanac. The first test opens today's HuangliActivity through the
 * "huangli" router entry and checks the day, the yi text and the time rows. From there, yi opens
 * the detail screen and date choice stops at the purchase screen. The second test opens the
 * almanac for a fixed day and checks the date line of its detail screen. The third test compares
 * the almanac tab of MainActivity with a standalone HuangliActivity.
 */
package com.velviria.huangli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nlf.calendar.Solar;
import com.velviria.fengshui.pass.router.tracker.EventTracker;
import com.velviria.fengshui.pass.ui.MainActivity;
import com.velviria.fengshui.pass.ui.fragment.HuangliFragment;
import com.velviria.huangli.activity.HuangliActivity;
import com.velviria.huangli.activity.HuangliBuyActivity;
import com.velviria.huangli.activity.HuangliDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HuangliTest {
    /**
     * Runs before each test, so the OrientationSensors helper has been called before any activity
     * is built.
     */
    @org.junit.Before
    public void giveOrientationSensor() {
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
    }


    /** The almanac of today from the router; yi/ji opens the detail, date choice stops at its purchase. */
    @Test
    public void todaysAlmanacAndDateChoiceGate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openModule must return true and record the intent for HuangliActivity, which the test
        // then builds from it.
        assertTrue(EventTracker.getInstance().openModule(main, "huangli", ""));
        Intent open = shadowOf(main).getNextStartedActivity();
        HuangliActivity almanac = Robolectric.buildActivity(HuangliActivity.class, open).setup().get();
        Calendar now = Calendar.getInstance();
        // The top day must equal today's day of the month from the default Calendar.
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), ((TextView) almanac.findViewById(R.id.huangli_top_day)).getText().toString());
        String yi = ((TextView) almanac.findViewById(R.id.huangli_yi_tv)).getText().toString();
        // The yi text is passed as the failure message. It must start with today's first yi item
        // from the lunar-java library.
        assertTrue(yi, yi.startsWith(Solar.fromCalendar(now).getLunar().getDayYi().get(0)));
        // The time rows view must hold exactly 13 children.
        assertEquals(13, ((ViewGroup) almanac.findViewById(R.id.huangli_lunar_shichen)).getChildCount());
        assertEquals(View.VISIBLE, almanac.findViewById(R.id.bottom_buy_layout).getVisibility());

        almanac.findViewById(R.id.huangli_yi_tv).performClick();
        assertEquals(HuangliDetailActivity.class.getName(), shadowOf(almanac).getNextStartedActivity().getComponent().getClassName());
        almanac.findViewById(R.id.huangli_zeri).performClick();
        // Date choice must lead to HuangliBuyActivity rather than straight to date selection.
        Intent gate = shadowOf(almanac).getNextStartedActivity();
        assertEquals(HuangliBuyActivity.class.getName(), gate.getComponent().getClassName());

        HuangliBuyActivity buy = Robolectric.buildActivity(HuangliBuyActivity.class, gate).setup().get();
        // Tapping buy while unpaid must keep the purchase screen open. It may start something, but
        // never an activity whose class name ends in ZeRiMainActivity, and a null intent or null
        // component also passes.
        buy.findViewById(R.id.almanac_zeri_buy_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(buy.isFinishing());
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertFalse(next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith("ZeRiMainActivity"));
    }

    /** An almanac opened for a passed day of a leap lunar month: yi opens the detail of that day, its month marked leap once. */
    @Test
    public void passedLeapMonthDayOpensItsDetail() {
        // clear() zeroes every field, milliseconds included, so the time in millis is exactly noon
        // local time on 2023-04-15; Calendar.APRIL is the 0-based month constant.
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2023, Calendar.APRIL, 15, 12, 0);
        HuangliActivity almanac = Robolectric.buildActivity(HuangliActivity.class,
                new Intent().putExtra("ext_data", day.getTimeInMillis())).setup().get();
        almanac.findViewById(R.id.huangli_yi_tv).performClick();
        HuangliDetailActivity detail = Robolectric.buildActivity(HuangliDetailActivity.class,
                shadowOf(almanac).getNextStartedActivity()).setup().get();
        // The detail screen shows the solar date and then the lunar date, with the month marked 闰
        // a single time.
        assertEquals("2023年4月15日 闰二月廿五", ((TextView) detail.findViewById(R.id.almanac_detail_date)).getText().toString());
    }

    /** The almanac tab of the app's main screen shows today's date, lunar date and yi/ji as HuangliActivity does. */
    @Test
    public void almanacTabShowsToday() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Navigation tab 3 switches to the almanac page; idling lets that page's fragment lay out.
        main.findViewById(com.velviria.fengshui.R.id.vBCNavigationTab3).performClick();
        ShadowLooper.idleMainLooper();
        View tab = null;
        // Takes the view of the last HuangliFragment among MainActivity's fragments.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HuangliFragment) {
                tab = f.getView();
            }
        }
        // isShown requires the view and all of its ancestors to be visible and attached to a
        // window.
        assertTrue(tab != null && tab.isShown());
        // A HuangliActivity built without extras serves as the reference for the lunar text.
        HuangliActivity almanac = Robolectric.buildActivity(HuangliActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), ((TextView) tab.findViewById(R.id.huangli_top_day)).getText().toString());
        String lunar = ((TextView) tab.findViewById(R.id.huangli_top_lunar)).getText().toString();
        assertFalse(lunar.isEmpty());
        assertEquals(((TextView) almanac.findViewById(R.id.huangli_top_lunar)).getText().toString(), lunar);
        String yi = ((TextView) tab.findViewById(R.id.huangli_yi_tv)).getText().toString();
        assertTrue(yi, yi.startsWith(Solar.fromCalendar(now).getLunar().getDayYi().get(0)));
        String ji = ((TextView) tab.findViewById(R.id.huangli_ji_tv)).getText().toString();
        // The ji text must likewise start with today's first ji item.
        assertTrue(ji, ji.startsWith(Solar.fromCalendar(now).getLunar().getDayJi().get(0)));
        assertEquals(13, ((ViewGroup) tab.findViewById(R.id.huangli_lunar_shichen)).getChildCount());
    }
}
