package oms.mmc.fu.core.config.price;

import oms.mmc.fu.core.module.order.FuOrderData;
import oms.mmc.fu.core.module.order.PaymentParams;

/**
 * The price list the app hands to the pay screens under "fy_ver_price".
 */
public class PriceVersion {
    public float getPrice(int type, int id, PaymentParams.PayType payType) {
        return FuOrderData.getPrice(type, id, payType, false);
    }
}
