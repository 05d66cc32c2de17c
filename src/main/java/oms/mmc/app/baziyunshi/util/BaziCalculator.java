/*
 * Turns the input's contact into a Bazi, using its name, gender, birthday converted to a lunar
 * date and the contact's default hour.
 */
package oms.mmc.app.baziyunshi.util;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import oms.mmc.app.baziyunshi.calc.LunarProvider;
import oms.mmc.app.baziyunshi.entity.Bazi;
import oms.mmc.app.baziyunshi.helper.BaziInput;

/**
 * The natal chart of a person from their birth data.
 */
public class BaziCalculator {

    public static Bazi calculate(Context context, BaziInput input, boolean example) {
        ContactWrapper contact = input.getContact();
        // The hour comes from defaultHour, not from the birthday that is passed to
        // LunarProvider.toLunar.
        return new Bazi(contact.getName(), contact.getGender(), LunarProvider.toLunar(contact.getBirthday()), contact.defaultHour());
    }
}
