// Stand-in for the online customer-service chat SDK (not served here): no chat service, nothing opens.
package service.online.chat.ui;

import android.app.Activity;

public class CustomerServiceHelper {
    public static void openChat(Activity activity, Object extra) {
    }
}
