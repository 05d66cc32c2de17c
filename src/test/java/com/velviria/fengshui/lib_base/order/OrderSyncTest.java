/*
 * Checks a round trip. Records built for one bought position are uploaded after a delay, and an
 * order sync then pulls them back into the local order table read through OrderDao. The rows
 * arrive off the main thread, so the test polls the table instead of reading it once.
 */
package com.velviria.fengshui.lib_base.order;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.velviria.fengshui.lib_base.bean.FengShuiRecordModel;
import com.velviria.fengshui.lib_base.utils.FengShuiOrderSync;
import com.velviria.talvavan.plugin.talvavan_database.data.dao.OrderDao;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OrderSyncTest {

    /** The records of a bought position go to the server and come back into the local order table. */
    @Test
    public void purchasedRecordsComeBackFromTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<FengShuiRecordModel> records = FengShuiOrderRecords.buildRecords(1, "子山午向", 180, "Home", "SN1");
        final List<Boolean> uploaded = new ArrayList<>();
        FengShuiOrderSync.submitRecordsDelayed(context, records, uploaded::add);
        // Advances the main looper one second so the delayed submission runs, then idles again to
        // deliver its result to the list.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("[true]", uploaded.toString());

        FengShuiOrderRecords.syncOrders(context);
        ShadowLooper.idleMainLooper();
        List<OrderWrapper> rows = new ArrayList<>();
        // Polls every 50 ms, at most 100 times (about five seconds), and stops as soon as two rows
        // exist.
        for (int i = 0; i < 100 && rows.size() < 2; i++) {
            Thread.sleep(50);
            rows = OrderDao.getInstance(context).getOrders("fengshui");
        }
        assertEquals(2, rows.size());
        // The records come back in order: wenchang first, titled Home with 坐子向午 as its extra, then
        // caiwei with 180 as its extend info.
        assertEquals("wenchang", rows.get(0).getService());
        assertEquals("caiwei", rows.get(1).getService());
        assertEquals("Home", rows.get(0).getTitle());
        assertEquals("坐子向午", rows.get(0).getExtra());
        assertEquals("180", rows.get(1).getExtendInfo());
    }
}
