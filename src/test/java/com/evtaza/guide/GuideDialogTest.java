/*
 * Robolectric tests of GuideDialog. The first test checks that each tap on the overlay advances to
 * the next GuideItem. It also checks that the tap after the last item dismisses the dialog and
 * removes it from DialogStack. The second test checks that a guide showing while the activity is
 * recreated is gone afterwards, with no crash. Both tests idle the main looper after each step, so
 * posted show and dismiss work runs before the asserts.
 */
package com.evtaza.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evtaza.guide.bean.GuideItem;
import com.evtaza.guide.dialog.GuideDialog;
import com.evtaza.guide.manager.DialogStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideDialogTest {

    /**
     * Sends a down and then an up at (5, 5), so the overlay receives a full touch gesture rather
     * than a performClick.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void overlayStepsThroughItsItemsAndClosesAfterTheLast() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View target = new View(host);
        host.setContentView(target);
        List<GuideItem> items = new ArrayList<>();
        // The first item targets a view and the second a fixed 20 by 20 rectangle, so both
        // GuideItem forms are stepped through.
        items.add(new GuideItem(R.drawable.qifu_fy_dot, host, target));
        items.add(new GuideItem(R.drawable.qifu_fy_dot, host, new Rect(0, 0, 20, 20)));
        GuideDialog guide = new GuideDialog(host.getWindow().getDecorView(), items);
        guide.show(host.getSupportFragmentManager(), "guide");
        shadowOf(Looper.getMainLooper()).idle();

        View overlay = guide.getDialog().findViewById(R.id.guide);
        tap(overlay);
        shadowOf(Looper.getMainLooper()).idle();
        // After the first of two taps, the dialog must still be showing.
        assertNotNull(guide.getDialog());
        tap(overlay);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(guide.getDialog());
        assertFalse(DialogStack.contains(guide));
    }

    @Test
    public void guideShownWhileTheScreenRotatesClosesWithoutACrash() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        List<GuideItem> items = new ArrayList<>();
        items.add(new GuideItem(R.drawable.qifu_fy_dot, host, new Rect(0, 0, 20, 20)));
        new GuideDialog(host.getWindow().getDecorView(), items).show(host.getSupportFragmentManager(), "guide");
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The recreated activity's fragment manager must not restore the guide under its tag.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("guide"));
    }
}
