/*
 * Opens the calibration screen through the router and checks the text it shows as simulated time
 * passes. After 2.5 s of main-looper time the value text carries the in-progress prefix. By 5.5 s
 * it shows the completion text and the return button is visible.
 */
package oms.mmc.fslp.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velviria.fengshui.lib_base.tracker.FragmentTracker;
import com.velviria.fengshui.pass.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import oms.mmc.fslp.compass.ui.activity.MakeCompassCorrectActivity;

@RunWith(RobolectricTestRunner.class)
public class MakeCompassCorrectTest {
    /**
     * Runs before each test, so the sensor is registered before any activity is created.
     */
    @org.junit.Before
    public void giveOrientationSensor() {
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
    }


    @Test
    public void calibrationRouteCountsToCompleteAndOffersReturn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(FragmentTracker.navigate("/compasss/make_correct"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MakeCompassCorrectActivity.class.getName(), intent.getComponent().getClassName());

        MakeCompassCorrectActivity activity = Robolectric.buildActivity(MakeCompassCorrectActivity.class, intent).setup().get();
        TextView value = activity.findViewById(R.id.fslp_make_correct_value);
        // idleFor moves Robolectric's main-looper clock forward and runs the tasks due in that
        // span; the two calls add up to 5500 ms, so completion must come after 2500 ms and no
        // later than 5500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(value.getText().toString().startsWith("校准中："));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("校准完成！", value.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fslp_fix_return).getVisibility());
    }
}
