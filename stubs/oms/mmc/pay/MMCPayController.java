// Stand-in for the maker's pay SDK (not served here): there is no store on this host, so every payment
// ends as a failure and nothing is bought.
package oms.mmc.pay;

import android.app.Activity;
import android.content.Intent;

public class MMCPayController {
    public enum MMCPayFlow {
        GMPAY
    }

    public static MMCPayFlow payFlow = MMCPayFlow.GMPAY;

    /** The service a payment buys, as the type (1: a person's data) and content the order keeps. */
    public static class ServiceContent {
        private final int type;
        private final String content;

        public ServiceContent(int type, String content) {
            this.type = type;
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }

    public interface PayCallback {
        void onPayPrepared(String orderNumber, String productId, ServiceContent content);

        void onPaySuccess(String orderNumber, String productId, String serverId, ServiceContent content);

        void onPayPending(String orderNumber, String productId, ServiceContent content);

        void onPayCancel(String orderNumber, String productId, String serverId, ServiceContent content);

        void onPayFailure(String orderNumber, String productId, String serverId, ServiceContent content);

        void onPayWaiting(String orderNumber, String productId, ServiceContent content);
    }

    private final PayCallback callback;

    public MMCPayController(Activity activity, PayCallback callback) {
        this.callback = callback;
    }

    /** Billing is unavailable here: the payment fails at once. */
    public void pay(Activity activity, PayIntentParams params) {
        callback.onPayFailure(params.orderId, params.productId, params.moduleName, params.serviceContent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
