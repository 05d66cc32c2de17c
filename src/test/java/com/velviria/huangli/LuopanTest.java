/*
 * Tests the caiwei luopan page, which MainActivity opens either from its compass tab or through
 * EventTracker's "caiweiLuopan" module. The first test uses OrientationSensors.turnTo to point the
 * page at today's yang noble, computed independently with the lunar library. It then checks the
 * heading text and the dialog that a tap near the top of the compass opens, and that the joy god
 * stays locked. The second test opens the page three times in one process to check which guide
 * overlay each opening adds. The first test goes through tapTop and dialogTitle; the second goes
 * through openPage.
 */
package com.velviria.huangli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.velviria.fengshui.lib_base.ui.BaseDisPlayActivity;
import com.velviria.fengshui.pass.router.tracker.EventTracker;
import com.velviria.fengshui.pass.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import com.velviria.fengshui.OrientationSensors;

@RunWith(RobolectricTestRunner.class)
public class LuopanTest {

    /** The compass tab's caiwei entry opens the god-direction compass: pointed at today's yang noble, the
     * heading reads its direction and a tap on it names it; the other gods stay locked (the video never plays). */
    @Test
    public void todaysNobleOnTheSensorOthersLocked() {
        // Runs before MainActivity is built, because turnTo later feeds headings to the page
        // through the same helper.
        OrientationSensors.addOrientationSensor();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main screen's posted work so the tab's click listener is in place before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.velviria.fengshui.R.id.fslp_main_caiweiluopan_img).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        BaseDisPlayActivity page = Robolectric.buildActivity(BaseDisPlayActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Today's lunar date is computed here in the same way the page would be, so the expected
        // texts follow the real clock rather than a fixed day.
        Lunar today = Solar.fromCalendar(Calendar.getInstance()).getLunar();
        // Each character of the eight-character string takes one 45° sector, and the 2° offset
        // puts the heading inside that sector rather than on its border. For example, a position
        // at index 2 gives 2 * 45 + 2 = 92.
        float noble = "坎艮震巽离坤兑乾".indexOf(today.getDayPositionYangGui()) * 45 + 2;
        OrientationSensors.turnTo(noble);
        String heading = ((TextView) page.findViewById(R.id.alc_luopan_fangxiang)).getText().toString();
        // noble is a float, so the concatenation prints it with a decimal point: 92 is expected as
        // "92.0°".
        assertEquals(today.getDayPositionYangGuiDesc() + " " + noble + "°", heading);
        // The page is pointed at the yang noble, so a tap on the compass opens the yang noble's
        // dialog.
        tapTop(page.findViewById(R.id.alc_luopan_compass));
        assertEquals("阳贵神方位：" + today.getDayPositionYangGuiDesc(), dialogTitle());

        // the joy god is behind the video: its dialog comes up, the video fails, the lock stays
        page.findViewById(R.id.alc_luopan_xi_rb).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.alc_luopan_lock_cover).getVisibility());
        // The video button is looked up in the page's own decor view, not in the activity's
        // content.
        page.getWindow().getDecorView().findViewById(com.velviria.fengshui.R.id.vLookAd_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cover is still visible after the failed video, so the joy god stays locked.
        assertEquals(View.VISIBLE, page.findViewById(R.id.alc_luopan_lock_cover).getVisibility());
        // The count of shown dialogs is taken before the tap, so the next assertion sees exactly
        // one new dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        tapTop(page.findViewById(R.id.alc_luopan_compass));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        // With xi still locked, the new dialog names the yang noble again.
        assertEquals("阳贵神方位：" + today.getDayPositionYangGuiDesc(), dialogTitle());
    }

    /** First opening: the highlight on the yin noble option; second: the calibration guide, which "no more" ends. */
    @Test
    public void guidesOnFirstOpeningsUntilNoMore() {
        OrientationSensors.addOrientationSensor();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup first = openPage(main);
        // The decor holds the page plus one highlight overlay. The calibration checkbox is absent,
        // which shows that this overlay is not the calibration guide.
        assertEquals(2, first.getChildCount());
        assertNull(first.findViewById(R.id.alc_luopan_correct_chk));
        first.getChildAt(1).performClick();
        // Tapping the overlay removes it, leaving only the page.
        assertEquals(1, first.getChildCount());
        ViewGroup second = openPage(main);
        second.findViewById(R.id.alc_luopan_correct_chk).performClick();
        // "No more" is ticked before this guide is dismissed. Because of that, the third opening
        // shows no guide at all.
        second.getChildAt(1).performClick();
        assertEquals(1, second.getChildCount());
        assertEquals(1, openPage(main).getChildCount());
    }

    private static ViewGroup openPage(MainActivity main) {
        // Opens the page through the router instead of the tab, so each call starts a fresh
        // BaseDisPlayActivity from the same MainActivity.
        EventTracker.getInstance().openModule(main, "caiweiLuopan", "");
        Intent open = shadowOf(main).getNextStartedActivity();
        BaseDisPlayActivity page = Robolectric.buildActivity(BaseDisPlayActivity.class, open).setup().get();
        // Runs 600 ms of main-looper time so that overlays posted with a delay are already
        // attached when the caller counts the children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return (ViewGroup) page.getWindow().getDecorView();
    }

    private static void tapTop(View compass) {
        // The compass must already have a layout; a height of 0 would put the tap at the view's
        // edge.
        assertTrue(compass.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        // The touch point is the horizontal centre, a quarter of the way down. For a 400×400 view
        // that is (200, 100), in the upper half.
        float x = compass.getWidth() / 2f, y = compass.getHeight() / 4f;
        compass.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        compass.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String dialogTitle() {
        // Reads the title of the most recently shown dialog, whichever screen showed it.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_text)).getText().toString();
    }
}
