package com.velviria.fengshui.pass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviria.fengshui.OrientationSensors;
import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.router.tracker.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class JiajvbazhaiTest {

    private static RecyclerView list(JiajvbazhaiActivity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1200);
        return list;
    }

    private static String text(JiajvbazhaiActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The compass tab's home entry opens the palace grid of the heading taken; a scene opens its room there. */
    @Test
    public void gridOfTheHeadingTakenOpensTheRoomOfTheCellPicked() {
        OrientationSensors.addOrientationSensor();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        OrientationSensors.turnTo(200f);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // a start throws unless the manifest declares it
        main.findViewById(R.id.fslp_main_jiajv_img).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("南:200.0", intent.getStringExtra("dress"));

        JiajvbazhaiActivity activity = Robolectric.buildActivity(JiajvbazhaiActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // facing south, sitting north: the fuwei star in the north
        assertEquals("坐正北", text(activity, R.id.jiajvBazhaiZuo));
        assertEquals("向正南", text(activity, R.id.jiajvBazhaiXian));
        RecyclerView grid = list(activity, R.id.bazhaiGongwei);
        assertEquals("北 伏位", ((TextView) grid.getChildAt(7).findViewById(R.id.fslp_feixing_name)).getText().toString());
        assertTrue(grid.getChildAt(1).isSelected());

        // the house's own cell: the gate (open to all) opens its room at the heading taken
        RecyclerView scenes = list(activity, R.id.bazhaiChanjing);
        assertEquals(8, scenes.getAdapter().getItemCount());
        scenes.getChildAt(0).performClick();
        assertEquals("200.0,0,true,south", shadowOf(activity).getNextStartedActivity().getStringExtra(EventTracker.EXTRA_DATA));

        // the south-west cell: its scenes from the server, its room at 220 degrees
        grid.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        list(activity, R.id.bazhaiChanjing).getChildAt(1).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(JiaJvFengshuiActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("220.0,1,true,south", room.getStringExtra(EventTracker.EXTRA_DATA));
    }
}
