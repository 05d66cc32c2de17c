/*
 * Checks the compass tab of MainActivity using simulated orientation readings. The direction and
 * facing texts follow each reading, stay frozen while the lock is on, and follow again once it is
 * released. While unpaid, confirm opens the pay-or-watch gate and starts no new screen.
 */
package com.velviria.fengshui.pass.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.velviria.fengshui.OrientationSensors;

@RunWith(RobolectricTestRunner.class)
public class CompassTabTest {

    @Test
    public void orientationSensorDrivesDirectionAndFacingUntilLocked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrientationSensors.addOrientationSensor();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the work that setup posted run before the first reading is fed in.
        shadowOf(Looper.getMainLooper()).idle();
        // A reading of 200 degrees is expected to show as 南:200.0, with 坐癸向丁 as the facing.
        OrientationSensors.turnTo(200f);

        TextView direction = activity.findViewById(R.id.Compass_tvDirection);
        TextView facing = activity.findViewById(R.id.Compass_tvLocation);
        assertEquals("南:200.0", direction.getText().toString());
        assertEquals("坐癸向丁", facing.getText().toString());

        // The first tap turns the lock on, so the later -30 reading must leave the text at 200.0.
        activity.findViewById(R.id.Compass_ivLock).performClick();
        OrientationSensors.turnTo(-30f);
        assertEquals("南:200.0", direction.getText().toString());

        // The second tap releases the lock. The same -30 reading now shows as 330.0, so a negative
        // heading is displayed after adding 360.
        activity.findViewById(R.id.Compass_ivLock).performClick();
        OrientationSensors.turnTo(-30f);
        assertEquals("西北:330.0", direction.getText().toString());
        assertEquals("坐巳向亥", facing.getText().toString());

        // confirm: the house analysis is gated (pay or watch a video) while unpaid
        activity.findViewById(R.id.Compass_tvConfirm).performClick();
        // The gate's video button must be present, and no activity may have been started.
        assertNotNull(activity.findViewById(R.id.vLookAd_btn));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
