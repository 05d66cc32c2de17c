// Stand-in for the pay service's order book: the orders paid so far and the product each paid for.
package localserver;

import java.util.HashMap;
import java.util.Map;

public final class PaidOrders {
    private static final Map<String, String> PAID = new HashMap<>();

    private PaidOrders() {
    }

    /** Records a verified payment; nothing in this app can pay, so only a test's own call does. */
    public static synchronized void paid(String orderId, String productId) {
        PAID.put(orderId, productId);
    }

    /** The product an order paid for, or null while it is unpaid or unknown. */
    static synchronized String productOf(String orderId) {
        return PAID.get(orderId);
    }
}
