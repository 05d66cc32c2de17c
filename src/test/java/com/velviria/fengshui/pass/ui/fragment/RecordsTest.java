/*
 * Stores two house records and one bought-analysis upload through FengShuiApi, then opens the
 * records page with PageLauncher. It checks the bought tab's merged gate row and the floor-plan
 * records list. From that list it checks reopening a saved direction and deleting a row in edit
 * mode. The lists are measured and laid out by hand so that the RecyclerViews create their rows.
 */
package com.velviria.fengshui.pass.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.core.FengShuiApi;
import com.velviria.fengshui.lib_base.ui.BaseDisPlayActivity;
import com.velviria.fengshui.pass.ui.JianzhuActivity;
import com.velviria.fengshui.pass.ui.MainActivity;
import com.velviria.fengshui.pass.utils.PageLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @org.junit.Before
    public void giveOrientationSensor() {
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
    }


    /** The bought directions show as one gate analysis a direction; a saved house shows on the floor-plan records page and is deleted there in edit mode. */
    @Test
    public void savedHouseIsListedAndDeleted() throws Exception {
        // Saves a record named house-b9 of type 1 with an empty image; its callback does nothing.
        FengShuiApi.addHouseRecord(5, 180f, "house-b9", 1, "", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        // two analyses bought for a house facing east (a gate on the jueming star)
        FengShuiApi.uploadFengShuiRecords(null, new org.json.JSONObject("{records:[{service:wenchang,order_sn:b9,"
                + "extend_info:{deg:'90'}},{service:pocai,order_sn:b9,extend_info:{deg:'95'}}]}"), null);
        // Saves a record named direction-b5 of type 0 with a null image, at the same 180-degree
        // angle.
        FengShuiApi.addHouseRecord(5, 180f, "direction-b5", 0, null, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageLauncher.openFengshuiRecord(main);
        BaseDisPlayActivity page = Robolectric.buildActivity(BaseDisPlayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView bought = page.findViewById(R.id.fslp_record_vp_main).findViewById(R.id.record_recyclerView);
        // measure(0, 0) passes UNSPECIFIED specs; the layout call then places the list at 1080 by
        // 1920 so its rows get created.
        bought.measure(0, 0);
        bought.layout(0, 0, 1080, 1920);
        View gate = bought.getChildAt(0);
        // The name, direction and date of the first row are joined with single spaces and compared
        // as one string.
        assertEquals("大门朝东 文昌财位   祸害破财   分析 评分：20", ((TextView) gate.findViewById(R.id.fslp_record_item_name)).getText()
                + " " + ((TextView) gate.findViewById(R.id.fslp_record_item_direction)).getText()
                + " " + ((TextView) gate.findViewById(R.id.fslp_record_item_date)).getText());
        ((ViewPager) page.findViewById(R.id.fslp_record_vp_main)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        RecordFragment records = null;
        // Searches the children of the fragment in fslp_contain_ft for a RecordFragment; if there
        // are several, the last one wins.
        for (Fragment f : page.getSupportFragmentManager().findFragmentById(R.id.fslp_contain_ft).getChildFragmentManager().getFragments()) {
            if (f instanceof RecordFragment) records = (RecordFragment) f;
        }
        // The first house sync uploads the local records from a timer thread after 3 s (real time).
        for (int i = 0; i < 20 && records.adapter == null; i++) {
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        }
        RecyclerView list = records.recyclerView;
        // EXACTLY specs fix the list at the full 1080 by 1920 size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The first house sync may add the server's own records after it, so it is looked for among the rows.
        String names = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every name is followed by ";", so a match on "house-b9;" checks a whole name rather
            // than a prefix.
            names += ((TextView) list.getChildAt(i).findViewById(R.id.fslp_record_item_name)).getText() + ";";
        }
        assertTrue(names, names.contains("house-b9;"));
        // a direction saved on the direction detail opens it again
        list.getChildAt(java.util.Arrays.asList(names.split(";")).indexOf("direction-b5")).performClick();
        android.content.Intent detail = shadowOf(page).getNextStartedActivity();
        // The started class name and the "extra_data" angle are joined into one string; 180.0 is
        // the angle saved with direction-b5.
        assertEquals(JianzhuActivity.class.getName() + " 180.0", detail.getComponent().getClassName() + " " + detail.getFloatExtra("extra_data", 0));
        int before = list.getAdapter().getItemCount();

        // The edit title switches the list into edit mode, where each row shows a delete button.
        page.findViewById(R.id.fslp_record_edit_title).performClick();
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).findViewById(R.id.fslp_record_item_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before - 1, list.getAdapter().getItemCount());
    }
}
