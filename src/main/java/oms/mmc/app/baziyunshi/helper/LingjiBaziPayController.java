package oms.mmc.app.baziyunshi.helper;

import android.content.Context;

/**
 * The current bazi person for other modules.
 */
public class LingjiBaziPayController {

    public static BaziInput getPerson(Context context, boolean launchDirectly) {
        return BaziPay.getContactHolder(context, launchDirectly);
    }
}
