/*
 * Follows the floor-plan flow from start to finish. It opens the "huxing_fenxi" module through the
 * EventTracker router, picks an album image from the popup, and sets a facing on
 * FslpHouseAnalysisActivity. After saving, it reads the house records back through FengShuiApi.
 * Each activity along the way is built by hand from the intent the one before it recorded.
 */
package com.velviria.fengshui.pass.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.bean.FengShuiRecord;
import com.velviria.fengshui.lib_base.core.FengShuiApi;
import com.velviria.fengshui.lib_base.ui.BaseDisPlayActivity;
import com.velviria.fengshui.pass.router.tracker.EventTracker;
import com.velviria.fengshui.pass.ui.FslpHouseAnalysisActivity;
import com.velviria.fengshui.pass.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseFloorPlanTest {
    @org.junit.Before
    public void giveOrientationSensor() {
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
    }


    /** A floor plan picked from the album gets its facing and is saved as a floor-plan record. */
    @Test
    public void pickedPlanIsSavedWithItsFacing() {
        // The content URI the picker hands back. It must reappear as the "ext_uri" extra and as
        // the image of the saved record.
        String uri = "content://media/plan/1";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(EventTracker.getInstance().openModule(main, "huxing_fenxi", ""));
        // Robolectric records started activities but does not launch them, so the host screen is
        // built from the intent that MainActivity recorded.
        Activity host = Robolectric.buildActivity(BaseDisPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        host.findViewById(R.id.fslp_house_analysis_go).performClick();
        // The choice of photo source is shown in a popup window, which is reached through the
        // application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.fslp_select_photo).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Acts as if the picker returned RESULT_OK with the URI; the host reacts by starting the
        // analysis screen.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));

        Intent analysis = shadowOf(host).getNextStartedActivity();
        assertEquals(uri, analysis.getStringExtra("ext_uri"));
        FslpHouseAnalysisActivity screen = Robolectric.buildActivity(FslpHouseAnalysisActivity.class, analysis).setup().get();
        ((SeekBar) screen.findViewById(R.id.fslp_house_facing)).setProgress(180);
        assertEquals("坐北向南 180.0°", ((TextView) screen.findViewById(R.id.fslp_house_direction)).getText().toString());
        ((EditText) screen.findViewById(R.id.fslp_house_name)).setText("plan-b8");
        screen.findViewById(R.id.oms_mmc_top_right_btn).performClick();
        // Runs the save's posted work so that the finish check sees its outcome.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());

        List<FengShuiRecord.Record> saved = new ArrayList<>();
        // Asks for page 1 of the house records. The callback only runs once the main looper is
        // idled, so the list stays empty until then.
        FengShuiApi.getHouseRecords(1, result -> saved.addAll(result.getData()));
        ShadowLooper.idleMainLooper();
        // The record just saved is expected first. It carries the typed name, type 1 and the
        // picked URI as its image.
        FengShuiRecord.Record first = saved.get(0);
        assertEquals("plan-b8", first.getName());
        assertEquals(1, first.getType());
        assertEquals(uri, first.getImage());
    }
}
