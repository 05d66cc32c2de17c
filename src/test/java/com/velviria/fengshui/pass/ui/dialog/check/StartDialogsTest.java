package com.velviria.fengshui.pass.ui.dialog.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest {
    @org.junit.Before
    public void giveOrientationSensor() {
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
    }


    /** A1: no launch promo configured, so the almanac popup follows at start; back leaves at once (no ad ready). */
    @Test
    public void startShowsTheAlmanacPopupAndBackLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));

        TextView yi = activity.findViewById(R.id.HuangLiDialog_tvYiContent);
        assertTrue(yi.getText().toString().trim().length() > 0);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)),
                ((TextView) activity.findViewById(R.id.HuangLiDialog_tvSolarDay)).getText().toString());
        activity.findViewById(R.id.HuangLiDialog_ivClose).performClick();
        assertNull(activity.findViewById(R.id.HuangLiDialog_tvYiContent));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
