package com.velviria.huangli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import com.velviria.huangli.activity.ZeRiMainActivity;
import com.velviria.huangli.activity.ZeriDateActivity;
import com.velviria.huangli.bean.AlmanacCollect;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.database.DaoMaster;
import com.velviria.huangli.database.CollectManager;
import com.velviria.huangli.customview.DatePickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ZeriTest {

    private static Activity openFirstCategoryItem() {
        Activity main = Robolectric.buildActivity(ZeRiMainActivity.class).setup().get();
        TextView item = main.findViewById(R.id.almanac_zeri_tab_item_sub_title);
        assertEquals("嫁娶", item.getText().toString());
        ((View) item.getParent()).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("嫁娶", ((ZeriType) next.getSerializableExtra("ext_data")).name);
        return Robolectric.buildActivity(ZeriDateActivity.class, next).setup().get();
    }

    /** D2: a category opens the days that are good for it. */
    @Test
    public void categoryListsGoodDays() {
        Activity dates = openFirstCategoryItem();
        ViewGroup list = dates.findViewById(R.id.almanac_zeri_date_list);
        assertTrue(list.getChildCount() > 0 && list.getChildCount() < 60);
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i)).getText().toString();
            assertTrue(text, text.matches("(?s)\\d{4}年\\d+月\\d+日 星期.*"));
        }
    }

    /** D4: a lunar leap-month day picked in the window becomes the start of the search. */
    @Test
    public void lunarLeapMonthPickedInWindow() {
        Activity dates = openFirstCategoryItem();
        dates.findViewById(R.id.almanac_zeri_date_start).performClick();
        View decor = dates.getWindow().getDecorView();
        decor.findViewById(R.id.alc_datepicker_datetype_lunar).performClick();
        DatePickerView picker = decor.findViewById(R.id.alc_datepicker_view);
        // 2023 has a leap second month; it is sent as 2 + 12
        picker.setDateTime(2023, 14, 1, 0, 0);
        decor.findViewById(R.id.alc_datepicker_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(picker.isShown());
        String start = ((TextView) dates.findViewById(R.id.almanac_zeri_date_start)).getText().toString();
        assertTrue(start, start.contains("2023年闰二月初一"));
        ViewGroup list = dates.findViewById(R.id.almanac_zeri_date_list);
        String first = ((TextView) list.getChildAt(0)).getText().toString();
        // leap 2/1 is 22 March 2023: no day before it is listed
        String[] ymd = first.substring(0, first.indexOf('日')).split("[年月]");
        int day = Integer.parseInt(ymd[0]) * 10000 + Integer.parseInt(ymd[1]) * 100 + Integer.parseInt(ymd[2]);
        assertTrue(first, day >= 20230322 && day < 20230601);
    }

    /** D2: days collected in the old greenDAO table are moved into the collect table once. */
    @Test
    public void oldCollectsMovedToCollectTable() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(app, "zeri.db", null) {
            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        new DaoMaster(helper.getWritableDatabase()).newSession().getCollectDao().insert(new AlmanacCollect(null, "甲辰乙亥丙子日",
                "1", "2024", "12", "7", "星期六", "2024年十一月初七", "2024年12月", "天德", "成", "房", "[]",
                "{\"name\":\"嫁娶\",\"isYi\":true}", 0));
        helper.close();
        CollectManager manager = CollectManager.getInstance(app);
        List<ResultData.Item> items = manager.loadAll();
        for (int i = 0; i < 50 && items.isEmpty(); i++) {
            Thread.sleep(100);
            items = manager.loadAll();
        }
        assertEquals(1, items.size());
        ResultData.Item item = items.get(0);
        assertEquals("甲辰年 乙亥月 丙子日", item.jia_zi);
        assertEquals("2024.12", item.solar);
        assertEquals("嫁娶", item.zeriType.name);
        assertEquals(1, manager.queryItems(item).size());
        for (int i = 0; i < 50 && !new DaoMaster(helper.getWritableDatabase()).newSession().getCollectDao().loadAll().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(new DaoMaster(helper.getWritableDatabase()).newSession().getCollectDao().loadAll().isEmpty());
    }
}
