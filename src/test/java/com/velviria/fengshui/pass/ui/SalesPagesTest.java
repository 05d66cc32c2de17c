/*
 * Robolectric tests of two sales pages, each opened through EventTracker.openModule from a
 * BaseTextActivity host. The compass-style test shows that a style tap does nothing while the buy
 * button is visible. After a paid flag is written to "fslp_paid_products", the same tap finishes
 * the page with a result code and the style index, and the flying-star chart then draws that
 * style. The yearly-page test checks the year texts, that buying leaves the page open, and that
 * back first hides the offer window.
 */
package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.router.tracker.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SalesPagesTest {

    /**
     * openModule must return true, meaning it handled the action. The intent it started is taken
     * from the host's shadow and used to build the page.
     */
    private static Intent open(String action) {
        BaseTextActivity host = Robolectric.buildActivity(BaseTextActivity.class).setup().get();
        assertTrue(EventTracker.getInstance().openModule(host, action, ""));
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    /** A compass style is bought first (product 16); once bought, a tap hands the style back. */
    @Test
    public void premiumCompassStylesAreGatedByTheirPurchase() {
        Intent intent = open("gaojiLuopan");
        ChangeLuoPanActivity page = Robolectric.buildActivity(ChangeLuoPanActivity.class, intent).setup().get();
        // While the style is unpaid, the buy button is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.fslp_buy_now).getVisibility());
        page.findViewById(R.id.fslp_luopan_img_three).performClick();
        ShadowLooper.idleMainLooper();
        // Without the purchase, a tap on the third style does not finish the page.
        assertFalse(page.isFinishing());

        RuntimeEnvironment.getApplication().getSharedPreferences("fslp_paid_products", Context.MODE_PRIVATE)
                .edit().putBoolean("fengshuiluopan_super_luopan", true).commit();
        // The page is rebuilt with the same intent so it reads the paid flag again when it is
        // created.
        page = Robolectric.buildActivity(ChangeLuoPanActivity.class, intent).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.fslp_buy_now).getVisibility());
        page.findViewById(R.id.fslp_luopan_img_three).performClick();
        assertTrue(page.isFinishing());
        // The third image hands back type 2 together with result code 1001.
        assertEquals(1001, Shadows.shadowOf(page).getResultCode());
        assertEquals(2, Shadows.shadowOf(page).getResultIntent().getIntExtra("type", -1));
        // the flying-star chart shows the style chosen
        Intent chart = new Intent(page, XuangKongResultActivity.class).putExtra("dress", "南:180.0").putExtra("dressValue", 180f)
                .putExtra("zuoxiang", "坐子向午").putExtra("startYear", 2004).putExtra("endYear", 2023);
        // The chart is built directly from extras, not from the page's result. The assertion
        // therefore shows that the chosen style is stored somewhere the chart reads it at
        // creation.
        ImageView dish = Robolectric.buildActivity(XuangKongResultActivity.class, chart).setup().get().findViewById(R.id.fslp_compass_img);
        // getCreatedFromResId reports the resource id the drawable was loaded from.
        assertEquals(R.mipmap.fslp_high_luopan_three, Shadows.shadowOf(dish.getDrawable()).getCreatedFromResId());
    }

    /** The yearly sales page fills its texts with the year; back first closes the offer window. */
    @Test
    public void mllSalesPageShowsTheYearAndStaysUnpaid() {
        MaiLingLingActivity page = Robolectric.buildActivity(MaiLingLingActivity.class, open("mll")).setup().get();
        assertEquals("助你在2021牛年趋吉避凶", ((TextView) page.findViewById(R.id.mllDescTwo)).getText().toString());
        assertEquals("2021年办公室风水", ((TextView) page.findViewById(R.id.fslp_mll_body_title_two)).getText().toString());
        page.findViewById(R.id.fslp_mll_alert_buy).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(page.isFinishing());
        // While the offer window is open, back hides the window instead of finishing the page.
        page.onBackPressed();
        assertEquals(View.GONE, page.findViewById(R.id.fslp_mll_window_alert).getVisibility());
        assertFalse(page.isFinishing());
    }
}
