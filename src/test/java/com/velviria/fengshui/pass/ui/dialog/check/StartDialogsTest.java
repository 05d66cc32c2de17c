/*
 * Robolectric tests of what MainActivity shows at start and on back. The first test taps through
 * the launch promo items in turn, checking which screen each tap opens, and then checks and closes
 * the almanac popup that follows. The second test checks both buttons of the stay-or-exit dialog
 * that a back press brings up. Each test gets the orientation sensor setup first.
 */
package com.velviria.fengshui.pass.ui.dialog.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.ChangeLuoPanActivity;
import com.velviria.fengshui.pass.ui.MainActivity;
import com.velviria.fengshui.pass.ui.WebBrowserActivity;
import com.velviria.fengshui.pass.ui.XuankongXinaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest {
    /**
     * Runs before each test, so the OrientationSensors helper has been called before any
     * MainActivity is built here.
     */
    @org.junit.Before
    public void giveOrientationSensor() {
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
    }

    /** The server's launch promo shows its items in turn, each tap opening its screen; then the almanac popup. */
    @Test
    public void startShowsThePromoThenTheAlmanacPopup() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // These are the screens the promo items must open, in the order they appear; the loop
        // makes one pass per item.
        Class<?>[] screens = {XuankongXinaoActivity.class, ChangeLuoPanActivity.class, WebBrowserActivity.class};
        for (Class<?> screen : screens) {
            View image = activity.findViewById(R.id.fslp_alert_img);
            // Polls at most 200 times with 10 ms sleeps (about 2 s of real time), idling the main
            // looper each time. The image only turns visible once work finished off the main
            // thread has posted back.
            for (int i = 0; i < 200 && image.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(10); // Glide loads the picture on its own threads
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, image.getVisibility());
            // The almanac popup must not exist while a promo item is still on screen.
            assertNull(activity.findViewById(R.id.HuangLiDialog_tvYiContent));
            image.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity started by its own tap.
            assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Moves the paused main looper's clock 900 ms ahead so that delayed work queued after the
        // last tap runs. That work removes the promo view and brings up the almanac popup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(activity.findViewById(R.id.fslp_alert_img));

        TextView yi = activity.findViewById(R.id.HuangLiDialog_tvYiContent);
        assertTrue(yi.getText().toString().trim().length() > 0);
        // The solar day shown must equal today's day of the month from the default Calendar.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)),
                ((TextView) activity.findViewById(R.id.HuangLiDialog_tvSolarDay)).getText().toString());
        // Closing the popup removes its views, so the yi view can no longer be found.
        activity.findViewById(R.id.HuangLiDialog_ivClose).performClick();
        assertNull(activity.findViewById(R.id.HuangLiDialog_tvYiContent));
    }

    /** Back on the main screen asks to stay (the server's "dade" dialog): stay keeps the app, exit leaves. */
    @Test
    public void backAsksToStayThenStaysOrLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press shows the dialog instead of finishing; choosing to stay removes the
        // dialog and leaves the activity running.
        activity.onBackPressed();
        activity.findViewById(R.id.ExitStayDialog_tvLike).performClick();
        assertNull(activity.findViewById(R.id.ExitStayDialog_tvLike));
        assertFalse(activity.isFinishing());

        // A second back press brings the dialog up again, and this time the exit button finishes
        // the activity.
        activity.onBackPressed();
        activity.findViewById(R.id.ExitStayDialog_tvExit).performClick();
        assertTrue(activity.isFinishing());
    }
}
