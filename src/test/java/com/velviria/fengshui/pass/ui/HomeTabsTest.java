/*
 * Robolectric tests of MainActivity's bottom tabs and of routing through EventTracker. They cover
 * the me tab's subscription text, talisman entry and terms page. They cover opening modules by
 * action, including an unknown action. They also cover the cesuan tab's server-fed entries and
 * banner. Each test builds MainActivity fresh and checks the intents it starts, without running
 * the modules. The find helper searches the view tree depth first for a TextView with exactly the
 * given text.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.router.tracker.EventTracker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @org.junit.Before
    public void giveOrientationSensor() {
        // Added before each test so the compass tab finds an orientation sensor.
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
    }


    /** The me tab shows the subscription and opens its terms page. */
    @Test
    public void meTabOpensSubscriptionTerms() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 5 is the me tab; idling lets its page load before its views are read.
        activity.findViewById(R.id.vBCNavigationTab5).performClick();
        ShadowLooper.idleMainLooper();
        TextView price = activity.findViewById(R.id.vSubscribe_Price_Tv);
        assertEquals(activity.getString(R.string.base_me_subscribe_price), price.getText().toString());
        // "我的灵符" opens my talismans
        find(activity.findViewById(R.id.vMine_Item_Rv), "我的灵符").performClick();
        assertEquals("oms.mmc.fu.core.mylingfu.MyLingFuActivity",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The tip under the price opens BaseTextActivity. Building it from the started intent
        // keeps that intent's extras, and the text it shows must not be empty.
        activity.findViewById(R.id.vSubscribe_Tip_Tv).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseTextActivity.class.getName(), started.getComponent().getClassName());
        BaseTextActivity terms = Robolectric.buildActivity(BaseTextActivity.class, started).setup().get();
        assertTrue(((TextView) terms.findViewById(R.id.vContent)).getText().length() > 0);
    }

    /** The router opens a module in the build by its action, and nothing for an unknown one. */
    @Test
    public void routerOpensModulesByAction() {
        // the compass tab asks for the camera, its banner for the phone state and storage
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openModule returns true when it starts the module, and the data string "x" travels as
        // EXTRA_DATA.
        assertTrue(EventTracker.getInstance().openModule(activity, "lingfu", "x"));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("oms.mmc.fu.core.ui.FyChoiceActivity", started.getComponent().getClassName());
        assertEquals("x", started.getStringExtra(EventTracker.EXTRA_DATA));
        // the lamp module's VIP offer opens the compass shop's routed page
        assertTrue(EventTracker.getInstance().openModule(activity, "vip", "1"));
        assertEquals("oms.mmc.fslp.compass.ui.activity.BuyCompassActivity",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // An unknown action returns false and starts no activity.
        assertTrue(!EventTracker.getInstance().openModule(activity, "no_such_module", ""));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    /** The cesuan tab lists the banner and module entries from the server; a tap opens the entry's module. */
    @Test
    public void cesuanTabEntriesOpenModules() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 2 is the cesuan tab; its entries come from the server, so the looper is idled before
        // searching.
        activity.findViewById(R.id.vBCNavigationTab2).performClick();
        ShadowLooper.idleMainLooper();
        String[][] entries = {{"紫微斗数", "oms.mmc.fortunetelling.independent.ziwei.MainActivityNew"},
                {"大德灵符", "oms.mmc.fu.core.ui.FyChoiceActivity"},
                {"祈福明灯", "com.talvavan.mingdeng.activity.LampHomeActivity"}};
        for (String[] entry : entries) {
            // Each entry is found by its title, and its image is looked up in the title's parent,
            // so the title and image must share a parent row.
            View title = find(activity.getWindow().getDecorView(), entry[0]);
            ((View) title.getParent()).findViewById(R.id.vAdBlockContentImage).performClick();
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(entry[1], started.getComponent().getClassName());
        }
        // The banner's first child is tapped, and it must open the bazi module's WelcomeActivity.
        ViewGroup banner = activity.findViewById(R.id.vAdBanner);
        banner.getChildAt(0).performClick();
        assertEquals("oms.mmc.app.baziyunshi.activity.WelcomeActivity",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the string, or null.
     * Callers use the result directly, so a missing text ends the test with a
     * NullPointerException.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
