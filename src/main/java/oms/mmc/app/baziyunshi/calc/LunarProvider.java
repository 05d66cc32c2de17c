package oms.mmc.app.baziyunshi.calc;

import android.content.Context;

import com.talvavan.pay.TimeUtils;

import java.util.Calendar;

import oms.mmc.app.baziyunshi.helper.BaziInput;
import oms.mmc.app.baziyunshi.helper.BaziPay;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;

/**
 * The birth lunar date of the current person (the contact the bazi screens show).
 */
public class LunarProvider {

    public static Lunar getLunar(Context context) {
        BaziInput input = BaziPay.getContactHolder(context, false);
        return toLunar(input.getContact().getBirthday());
    }

    public static Lunar getCurrentLunar(Context context) {
        return getLunar(context);
    }

    /** Lunar date of a stored birthday string. */
    public static Lunar toLunar(String birthday) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.parseMillis(birthday));
        return LunarConverter.toLunar(calendar);
    }
}
