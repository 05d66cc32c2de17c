/*
 * Tests the zeri flow, starting from ZeRiMainActivity's category list: the dated search, a day's
 * detail and its certificate share, and the collect store. Collected days must survive a restart,
 * and entries from an older greenDAO table must be moved over. Results load off the main thread,
 * so waitFor alternates between running the main looper and sleeping until a condition holds.
 * newInstall and restartStore reset the collect store: newInstall deletes its database file, and
 * restartStore clears the static singletons of CollectManager and CollectCache so the next
 * getInstance reopens the store from disk.
 */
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
import com.velviria.huangli.activity.ZeriCollectActivity;
import com.velviria.huangli.activity.ZeriDateActivity;
import com.velviria.huangli.activity.ZeriDetailActivity;
import com.velviria.huangli.activity.ZeriShareActivity;
import com.velviria.huangli.bean.CollectItemBean;
import com.velviria.huangli.bean.AlmanacCollect;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.bean.ZeriType;
import com.velviria.huangli.database.DaoMaster;
import com.velviria.huangli.database.CollectCache;
import com.velviria.huangli.database.CollectManager;
import com.velviria.huangli.customview.DatePickerView;
import com.velviria.fengshui.FileProviderRoots;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZeriTest {
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Runs before each test so that state kept by FileProviderRoots from an earlier test does
        // not reach this one.
        FileProviderRoots.forget();
    }


    private static Activity openFirstCategoryItem() {
        Activity main = Robolectric.buildActivity(ZeRiMainActivity.class).setup().get();
        TextView item = main.findViewById(R.id.almanac_zeri_tab_item_sub_title);
        // findViewById returns the first matching view, so the first category is expected to be
        // 嫁娶.
        assertEquals("嫁娶", item.getText().toString());
        ((View) item.getParent()).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The category travels in the "ext_data" extra as a serialized ZeriType.
        assertEquals("嫁娶", ((ZeriType) next.getSerializableExtra("ext_data")).name);
        return Robolectric.buildActivity(ZeriDateActivity.class, next).setup().get();
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 25 ms, about 5 seconds in all. Background work can only
        // deliver its result while the main looper is idled in between.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // Checks once more after the loop, so a condition that never comes true fails here as an
        // assertion.
        assertTrue(done.getAsBoolean());
    }

    /** A new install: no collect store yet. */
    static void newInstall() throws Exception {
        // Removes the collect store's file, so the next open starts from an empty database.
        RuntimeEnvironment.getApplication().deleteDatabase("almanac_zeri_collect_sqldata.dat");
        restartStore();
    }

    /** A new process: the collect store is opened again from its file. */
    static void restartStore() throws Exception {
        for (Class<?> store : new Class<?>[]{CollectManager.class, CollectCache.class}) {
            // Each class must keep a static field named "instance"; otherwise getDeclaredField
            // throws and the test errors. Setting the field to null on a static field needs no
            // target object.
            java.lang.reflect.Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * A category lists the server's good days, a day opens its detail and its certificate, the certificate
     * is shared as an image, and a collected day is listed again after a restart.
     */
    @Test
    public void goodDaysDetailShareAndCollect() throws Exception {
        newInstall();
        Activity dates = openFirstCategoryItem();
        ViewGroup list = dates.findViewById(R.id.almanac_zeri_date_list);
        waitFor(() -> list.getChildCount() > 0);
        // The list is expected to be bounded, with fewer than 60 rows.
        assertTrue(list.getChildCount() < 60);
        View first = list.getChildAt(0);
        first.performClick();
        Intent detailIntent = shadowOf(dates).getNextStartedActivity();
        ResultData.Item item = (ResultData.Item) detailIntent.getSerializableExtra("ext_data_1");
        // The day passed to the detail screen is expected to carry a score of at least 10.
        assertTrue(item.score >= 10);
        Activity detail = Robolectric.buildActivity(ZeriDetailActivity.class, detailIntent).setup().get();
        assertEquals("嫁娶建议", ((TextView) detail.findViewById(R.id.almanac_zeri_detail_jianyi_tv)).getText().toString());
        assertEquals(4, ((ViewGroup) detail.findViewById(R.id.almanac_zeri_bottom_container)).getChildCount());
        detail.findViewById(R.id.almanac_zeri_share_btn).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ZeriShareActivity.class.getName(), share.getComponent().getClassName());
        // -9 is only the fallback value, so a missing "ext_data_3" extra fails the comparison.
        assertEquals(item.score, share.getIntExtra("ext_data_3", -9));
        String lunar = ((TextView) detail.findViewById(R.id.almanac_zeri_nongli_tv)).getText().toString();
        // The lunar line must look like "农历：" followed by a word, then two-character year, month
        // and day parts, each ending in 年, 月 and 日.
        assertTrue(lunar, lunar.matches("农历：\\S+ \\S\\S年 \\S\\S月 \\S\\S日"));
        Activity certificate = Robolectric.buildActivity(ZeriShareActivity.class, share).setup().get();
        certificate.findViewById(R.id.almanac_zeri_share_btn).performClick();
        // The chooser is taken from the application's queue of started activities, not from the
        // certificate activity's queue.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Decoding the stream through the content resolver proves that the shared URI resolves and
        // holds a real image.
        assertTrue(android.graphics.BitmapFactory.decodeStream(certificate.getContentResolver().openInputStream(image)).getHeight() > 0);

        // The row tapped earlier is reused to collect the same day that was opened.
        first.findViewById(R.id.almanac_zeri_item_commit).performClick();
        assertEquals(dates.getString(R.string.alc_zeri_result_collect_success_text), ShadowToast.getTextOfLatestToast());
        // Simulates a new process, so the collect screen must read the entry back from the
        // database file.
        restartStore();
        ZeRiMainActivity main = Robolectric.buildActivity(ZeRiMainActivity.class).setup().get();
        // The right button of the top bar opens the collect list.
        main.getTopBarView().getRightButton().performClick();
        Activity collect = Robolectric.buildActivity(ZeriCollectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.widget.ListView rows = collect.findViewById(R.id.almanac_list);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // The timestamp identifies the day, which shows that the collected row is the opened one.
        assertEquals(item.timeStamp, ((CollectItemBean) rows.getAdapter().getItem(0)).item.timeStamp);
    }

    /** A lunar leap-month day picked in the window becomes the start of the search. */
    @Test
    public void lunarLeapMonthPickedInWindow() throws Exception {
        Activity dates = openFirstCategoryItem();
        dates.findViewById(R.id.almanac_zeri_date_start).performClick();
        View decor = dates.getWindow().getDecorView();
        decor.findViewById(R.id.alc_datepicker_datetype_lunar).performClick();
        DatePickerView picker = decor.findViewById(R.id.alc_datepicker_view);
        // 2023 has a leap second month; it is sent as 2 + 12
        picker.setDateTime(2023, 14, 1, 0, 0);
        decor.findViewById(R.id.alc_datepicker_confirm).performClick();
        // Runs the main looper after the confirm so the picker has closed before its visibility is
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(picker.isShown());
        String start = ((TextView) dates.findViewById(R.id.almanac_zeri_date_start)).getText().toString();
        assertTrue(start, start.contains("2023年闰二月初一"));
        ViewGroup list = dates.findViewById(R.id.almanac_zeri_date_list);
        // leap 2/1 is 22 March 2023: the days listed start there
        waitFor(() -> list.getChildCount() > 0 && dateOf(list.getChildAt(0)) >= 20230322 && dateOf(list.getChildAt(0)) < 20230601);
    }

    /** yyyymmdd of a result row, from its date block ("2023.3 ..." and the day) */
    private static int dateOf(View row) {
        ViewGroup date = row.findViewById(R.id.alc_zeri_result_item_day_text);
        // The text "2023.3 …" is cut at its first space and then split at the dot, giving year
        // "2023" and month "3".
        String[] ym = ((TextView) ((ViewGroup) date.getChildAt(1)).getChildAt(0)).getText().toString().split(" ")[0].split("\\.");
        // For year 2023, month 3 and day "22": 2023 * 10000 + 3 * 100 + 22 = 20230322.
        return Integer.parseInt(ym[0]) * 10000 + Integer.parseInt(ym[1]) * 100 + Integer.parseInt(((TextView) date.getChildAt(0)).getText().toString());
    }

    /** Days collected in the old greenDAO table are moved into the collect table once. */
    @Test
    public void oldCollectsMovedToCollectTable() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The old database is created with greenDAO's own helper, so the row has the layout the
        // migration reads.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(app, "zeri.db", null) {
            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Inserts one old-format row: the ganzhi as a single run of characters, separate year,
        // month and day strings, and the category as JSON.
        new DaoMaster(helper.getWritableDatabase()).newSession().getCollectDao().insert(new AlmanacCollect(null, "甲辰乙亥丙子日",
                "1", "2024", "12", "7", "星期六", "2024年十一月初七", "2024年12月", "天德", "成", "房", "[]",
                "{\"name\":\"嫁娶\",\"isYi\":true}", 0));
        // The helper is closed so the old file is released before the collect store opens it to
        // migrate.
        helper.close();
        newInstall();
        CollectManager manager = CollectManager.getInstance(app);
        List<ResultData.Item> items = manager.loadAll();
        // The move is asynchronous, so loadAll is polled up to 50 times at 100 ms intervals, about
        // 5 seconds.
        for (int i = 0; i < 50 && items.isEmpty(); i++) {
            Thread.sleep(100);
            items = manager.loadAll();
        }
        assertEquals(1, items.size());
        ResultData.Item item = items.get(0);
        // The joined ganzhi "甲辰乙亥丙子日" is split into year, month and day pillars, each with its own
        // suffix.
        assertEquals("甲辰年 乙亥月 丙子日", item.jia_zi);
        // The solar label is built from the old year "2024" and month "12".
        assertEquals("2024.12", item.solar);
        assertEquals("嫁娶", item.zeriType.name);
        // A query for the moved item finds exactly one match, so the move made no duplicate.
        assertEquals(1, manager.queryItems(item).size());
        // getWritableDatabase reopens the closed helper. The loop polls until the old table is
        // empty, for up to about 5 seconds, and the removal is confirmed after the loop.
        for (int i = 0; i < 50 && !new DaoMaster(helper.getWritableDatabase()).newSession().getCollectDao().loadAll().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(new DaoMaster(helper.getWritableDatabase()).newSession().getCollectDao().loadAll().isEmpty());
    }
}
