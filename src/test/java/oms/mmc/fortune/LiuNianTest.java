/*
 * Checks the yearly feng shui grid. The activity must be declared; it opens on 2021 with the next
 * button disabled. The previous button steps to 2020 and relabels the cells, and a cell click
 * starts the direction screen with that cell's direction and year as extras.
 */
package oms.mmc.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.velviria.fengshui.lib_base.impl.CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oms.mmc.fortune.ui.activity.LiuNianActivity;

@RunWith(RobolectricTestRunner.class)
public class LiuNianTest {

    @Test
    public void yearGridStepsBackAndOpensTheCellsDirection() {
        // the compass tab's yearly icon starts it: it must be declared
        Application app = RuntimeEnvironment.getApplication();
        // resolveActivity returns null for an activity missing from the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, LiuNianActivity.class), 0));
        LiuNianActivity activity = Robolectric.buildActivity(LiuNianActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.vLiuNianTitle);
        assertEquals("2021年流年风水", title.getText().toString());
        // The starting year is the newest one, so the next button is off.
        assertFalse(activity.findViewById(R.id.vLiuNianNextBtn).isEnabled());

        activity.findViewById(R.id.vLiuNianPreviousBtn).performClick();
        assertEquals("2020年流年风水", title.getText().toString());
        GridView grid = activity.findViewById(R.id.vLiuNianGridView);
        // Grid children exist only after layout; getChildAt would return null before it.
        grid.measure(1080, 2000);
        grid.layout(0, 0, 1080, 2000);
        // 2020: seven in the centre, nine in the west.
        assertEquals("七赤破军 破财", ((TextView) grid.getChildAt(4).findViewById(R.id.fslp_liunian_info)).getText().toString());
        assertEquals("九紫右弼 喜庆", ((TextView) grid.getChildAt(3).findViewById(R.id.fslp_liunian_info)).getText().toString());

        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Cell 3 maps to WEST; the year extra defaults to 0, so a missing extra fails the check.
        assertEquals(CommonData.FangXiang.WEST, next.getSerializableExtra("extra_data"));
        assertEquals(2020, next.getIntExtra("extra_data_2", 0));
    }
}
