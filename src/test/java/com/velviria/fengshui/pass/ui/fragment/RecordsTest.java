package com.velviria.fengshui.pass.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.core.FengShuiApi;
import com.velviria.fengshui.lib_base.ui.BaseDisPlayActivity;
import com.velviria.fengshui.pass.ui.MainActivity;
import com.velviria.fengshui.pass.utils.PageLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /** B9: a saved house shows on the floor-plan records page and is deleted there in edit mode. */
    @Test
    public void savedHouseIsListedAndDeleted() {
        FengShuiApi.addHouseRecord(5, 180f, "house-b9", 1, "", new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PageLauncher.openFengshuiRecord(main);
        BaseDisPlayActivity page = Robolectric.buildActivity(BaseDisPlayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((ViewPager) page.findViewById(R.id.fslp_record_vp_main)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        RecyclerView list = (RecyclerView) ((ViewPager) page.findViewById(R.id.fslp_record_vp_main)).getChildAt(1)
                .findViewById(R.id.record_recyclerView);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("house-b9", ((TextView) list.getChildAt(0).findViewById(R.id.fslp_record_item_name)).getText().toString());
        int before = list.getAdapter().getItemCount();

        page.findViewById(R.id.fslp_record_edit_title).performClick();
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).findViewById(R.id.fslp_record_item_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before - 1, list.getAdapter().getItemCount());
    }
}
