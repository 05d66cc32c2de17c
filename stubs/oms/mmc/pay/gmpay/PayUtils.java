// Stand-in for the maker's Google Play pay SDK: SKU price queries through the served billing client; no store here, so the answer is "billing unavailable" with no SKUs.
package oms.mmc.pay.gmpay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class PayUtils {
    private static final PayUtils INSTANCE = new PayUtils();

    public static PayUtils getInstance() {
        return INSTANCE;
    }

    public void querySkuDetails(Activity activity, final List<String> skus, final SkuDetailsResponseListener listener) {
        final BillingClient client = BillingClient.newBuilder(activity.getApplicationContext())
                .setListener((result, purchases) -> { })
                .enablePendingPurchases()
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus)
                            .setType(BillingClient.SkuType.INAPP).build(), listener);
                } else {
                    listener.onSkuDetailsResponse(result, null);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
