package com.velviria.fengshui.lib_base.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velviria.fengshui.lib_base.impl.PayCallback;
import com.velviria.fengshui.pass.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderPayHelperTest {
    @org.junit.Before
    public void giveOrientationSensor() {
        com.velviria.fengshui.OrientationSensors.addOrientationSensor();
    }


    /** I1/B10: a direction purchase runs channels, order, Play payment, billing (no store) and ends unpaid. */
    @Test
    public void directionPurchaseEndsUnpaid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<String> results = new ArrayList<>();
        OrderPayHelper helper = new OrderPayHelper();
        helper.setCallback(new PayCallback() {
            public void onPaySuccess(String orderSn, String serverId) {
                results.add("paid");
            }

            public void onPaySuccessAtPosition(String orderSn, String serverId, String fangwei, int position) {
                results.add("paid");
            }

            public void onPayFailed() {
                results.add("failed");
            }
        });
        PaymentParams params = new PaymentParams();
        params.fangwei = "north";
        params.degree = 12;
        helper.payFengShui(activity, params, 1);
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[failed]", results.toString());
        assertNotNull(helper.buildProductBundle(-1, 16).getProducts());
    }
}
