/*
 * Carries one payment request: the talisman, the stage being bought as a PayType, and the shop
 * texts that startPayment fills in.
 */
package oms.mmc.fu.core.module.order;

import java.io.Serializable;

import oms.mmc.fu.core.module.bean.LingFu;

public class PaymentParams implements Serializable {
    private static final long serialVersionUID = -7123553447670880977L;
    public PayType type;

    public String shopName;
    public String shopContent;
    public float price;
    public String id;
    public int payType;
    public LingFu fu;

    public enum PayType {
        INVALID(0),
        QING(1),
        KAIGUANG(2),
        JIACHI(3);

        private int value;

        PayType(int value) {
            this.value = value;
        }

        /**
         * Looks up the action code by value, as written by startPayment; any unknown code gives
         * INVALID.
         */
        public static PayType valueOf(int code) {
            for (PayType type : values()) {
                if (code == type.getValue()) return type;
            }

            return INVALID;
        }

        public int getValue() {
            return value;
        }
    }
}
