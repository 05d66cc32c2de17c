package oms.mmc.app.baziyunshi.util;

import android.content.Context;

import oms.mmc.app.baziyunshi.calc.PaipanUtils;
import oms.mmc.app.baziyunshi.helper.BaziInput;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.numerology.Lunar;

/**
 * The current person's luck direction for a birth lunar date.
 */
public class PayHelper {

    private final Lunar lunar;
    private final Context context;

    public PayHelper(Lunar lunar, Context context) {
        this.lunar = lunar;
        this.context = context;
    }

    /** 0 when the luck pillars run forward, 1 when backward. */
    public int getDirection() {
        BaziInput input = BaziPay.getContactHolder(context, false);
        return PaipanUtils.isForward(lunar, input.getContact().getGender()) ? 0 : 1;
    }
}
