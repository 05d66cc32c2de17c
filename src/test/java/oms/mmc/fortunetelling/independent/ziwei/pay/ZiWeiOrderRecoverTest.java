/*
 * Checks that building the ziwei MainActivityNew turns a paid order held by the local order server
 * into services of its person in the contact_manager preferences. The order is uploaded over HTTP
 * before any launch. The first launch, while the order is unpaid, must add no person; after
 * PaidOrders.paid a second launch must add one. Each launch is followed by idling the main looper,
 * so work posted there finishes before recovered reads the records.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.ServiceModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import localserver.LocalServer;
import localserver.PaidOrders;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import oms.mmc.fortunetelling.independent.ziwei.MainActivityNew;

/** The ziwei home recovers the paid ziwei orders the order server holds into the person records. */
@RunWith(RobolectricTestRunner.class)
public class ZiWeiOrderRecoverTest {

    private static RecordModel recovered() {
        // A missing key falls back to "[]", which gives null; otherwise the first record with that
        // name is returned.
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("contact_manager", Context.MODE_PRIVATE)
                .getString("contacts", "[]");
        for (RecordModel record : new Gson().fromJson(json, RecordModel[].class)) {
            if ("周八".equals(record.getName())) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void paidOrdersBecomeTheServicesOfTheirPerson() throws Exception {
        // The person's content lists two bought years, 2025 and 2026, for one order.
        String person = new JSONObject().put("name", "周八").put("gender", 1).put("birthday", 642470400L)
                .put("datetype", 0).put("ziwei_liunian_buy_year", new JSONArray().put("2025").put("2026")).toString();
        JSONArray orders = new JSONArray().put(new JSONObject().put("order_id", "Z1").put("module", "ziwei")
                .put("content_type", 1).put("service_id", "liunian_future_year").put("content", person));
        // Sent synchronously; the response is closed without being checked.
        new OkHttpClient().newCall(new Request.Builder().url(LocalServer.baseUrl() + "/pay/orders/upload")
                .post(new FormBody.Builder().add("product_id", "3002").add("user_id", "")
                        .add("orders", orders.toString()).build()).build()).execute().close();

        Robolectric.buildActivity(MainActivityNew.class).setup();
        ShadowLooper.idleMainLooper();
        assertNull(recovered());

        PaidOrders.paid("Z1", "liunian_future_year");
        Robolectric.buildActivity(MainActivityNew.class).setup();
        ShadowLooper.idleMainLooper();
        List<ServiceModel> services = recovered().getServices().getList();
        // There is one service per bought year, in list order. The second carries 2026 in its year
        // parameter and the server order id after a fixed prefix.
        assertEquals(2, services.size());
        assertEquals("102820024", services.get(1).getName());
        assertEquals("ZWDSZ1", services.get(1).getOrderId());
        assertEquals("2026", services.get(1).getParams().get("year").getAsString());
    }
}
