/*
 * Checks that building the bazi MainActivity pulls orders from the local order server into the
 * person records, and only once the server marks them paid. The records are kept as a Gson array
 * under "contacts" in the "contact_manager" preferences. bookOrder uploads an order over HTTP,
 * PaidOrders.paid marks it paid, and storedRecord reads a record back by name. Each test builds
 * MainActivity and then idles the main looper, so work the home posts there has run before the
 * records are read. An orientation sensor is added before every test.
 */
package oms.mmc.app.baziyunshi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.talvavan.pay.model.RecordModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import localserver.LocalServer;
import localserver.PaidOrders;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import oms.mmc.app.baziyunshi.activity.MainActivity;
import oms.mmc.app.baziyunshi.activity.ShiyeFenxiActivity;

/** The bazi home recovers the paid orders the order server holds for this device into the person records. */
@RunWith(RobolectricTestRunner.class)
public class OrderRecoverTest {
    /**
     * Runs before each test, so every activity built in it starts with an orientation sensor
     * present.
     */
    @org.junit.Before
    public void giveOrientationSensor() {
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
    }


    /** The locally stored person of that name, or null. */
    private static RecordModel storedRecord(String name) {
        Context context = RuntimeEnvironment.getApplication();
        // A missing key falls back to "[]", so with no saved records the loop sees nothing and
        // null is returned; the first record whose name matches is the one returned.
        String json = context.getSharedPreferences("contact_manager", Context.MODE_PRIVATE).getString("contacts", "[]");
        for (RecordModel record : new Gson().fromJson(json, RecordModel[].class)) {
            if (name.equals(record.getName())) {
                return record;
            }
        }
        return null;
    }

    /** Books a career analysis for that person on the order server, as an old version of the app did. */
    private static void bookOrder(String id, String name) throws Exception {
        // The content field is a JSON string nested inside the order, not an object; its time has
        // 30 minutes, which the recovered birthday is expected to drop.
        JSONObject order = new JSONObject().put("order_id", id).put("app_id", "baziyunshi")
                .put("service_id", "bzpp_shiyefenxi").put("content_type", 1).put("pay_time", 1600000000000L)
                .put("content", new JSONObject().put("name", name).put("gender", 1).put("date", "19900512083000")
                        .put("datetype", 0).toString());
        // Sent synchronously with an empty user id; the response is only closed, never checked, so
        // a failed upload shows up later as a missing record.
        new OkHttpClient().newCall(new Request.Builder().url(LocalServer.baseUrl() + "/pay/orders/upload")
                .post(new FormBody.Builder().add("product_id", "3002").add("user_id", "")
                        .add("orders", new JSONArray().put(order).toString()).build()).build()).execute().close();
    }

    @Test
    public void bookedOrderIsRecoveredOnlyOncePaid() throws Exception {
        bookOrder("R1", "孙七");
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The order is booked but not paid, so the home's recovery must add no record.
        assertNull(storedRecord("孙七"));

        PaidOrders.paid("R1", "bzpp_shiyefenxi");
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        RecordModel record = storedRecord("孙七");
        // The booked 083000 time comes back as 080000: only the hour survives.
        assertEquals("19900512080000", record.getBirthday());
        assertEquals("102820014", record.getServices().getList().get(0).getName());
        // The recovered order id is the booked "R1" after a fixed prefix.
        assertEquals("BZPPR1", record.getServices().getList().get(0).getOrderId());
        // The flag stored under the order id defaults to false, so true means it was written
        // during recovery.
        assertTrue((Boolean) oms.mmc.util.PrefsUtil.get(RuntimeEnvironment.getApplication(), "R1", false));
        // the recovered career analysis is open for the person
        ShiyeFenxiActivity career = Robolectric.buildActivity(ShiyeFenxiActivity.class).setup().get();
        assertEquals(View.VISIBLE, career.findViewById(oms.mmc.app.baziyunshi.R.id.detail_content_layout).getVisibility());
    }

    @Test
    public void paidOrderOfASavedPersonIsBoundToThatPerson() throws Exception {
        oms.mmc.app.baziyunshi.BaziJobsTest.addPerson("吴九", 1990, 5, 12, 8);
        // The id is kept to prove that recovery updates this saved record instead of adding a
        // second one with the same name.
        String id = storedRecord("吴九").getId();
        bookOrder("R2", "吴九");
        PaidOrders.paid("R2", "bzpp_shiyefenxi");
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(id, storedRecord("吴九").getId());
        // The service is searched for anywhere in the person's list, so its position among the
        // other services does not matter.
        assertTrue(storedRecord("吴九").getServices().getList().stream().anyMatch(s -> "BZPPR2".equals(s.getOrderId())));
        ShiyeFenxiActivity career = Robolectric.buildActivity(ShiyeFenxiActivity.class).setup().get();
        assertEquals(View.VISIBLE, career.findViewById(oms.mmc.app.baziyunshi.R.id.detail_content_layout).getVisibility());
    }
}
