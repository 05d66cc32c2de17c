/*
 * Reads a contact's stored birthday, a yyyyMMddHHmmss string, and turns it into labelled lunar or
 * solar date text, a lunar date, a lunar hour and a gender flag. Both date formatters share
 * parseBirthCalendar and pass isDefaultHour through to the formatting helper.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import oms.mmc.fortunetelling.fate.ziweicore.R;
import oms.mmc.numerology.Lunar;

public class ContactDateUtils {

    public static String getDateText(Context context, ContactWrapper wrapper) {
        if (wrapper == null)
            return "";

        // Only the exact type "solar" gives solar text; any other value, null included, is shown
        // as lunar.
        if ("solar".equals(wrapper.getCalendarType()))
            return getSolarDateText(context, wrapper);

        return getLunarDateText(context, wrapper);
    }

    public static String getLunarDateText(Context context, ContactWrapper wrapper) {
        Calendar date = parseBirthCalendar(wrapper);
        String text = oms.mmc.numerology.LunarUtils.formatLunarDate(context, date, isDefaultHour(wrapper));
        // The unknown-hour phrase the formatter may produce is removed, and the lunar label is
        // added in front.
        return context.getString(R.string.ziwei_plug_date_lunar) + text.replace("未知时辰", "");
    }

    public static String getSolarDateText(Context context, ContactWrapper wrapper) {
        Calendar date = parseBirthCalendar(wrapper);
        String text = oms.mmc.numerology.LunarUtils.formatSolarDate(context, date, isDefaultHour(wrapper));
        return context.getString(R.string.ziwei_plug_date_calendar) + text.replace("未知时辰", "");
    }

    /**
     * A null wrapper or an unparsable birthday leaves the calendar at the current time, because it
     * is created with now before parsing.
     */
    public static Calendar parseBirthCalendar(ContactWrapper wrapper) {
        Calendar calendar = Calendar.getInstance();
        if (wrapper == null)
            return calendar;

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date date = format.parse(wrapper.getBirthday());
            calendar.setTimeInMillis(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static Lunar getLunarOf(ContactWrapper wrapper) {
        return oms.mmc.numerology.LunarUtils.solarToLunar(parseBirthCalendar(wrapper));
    }

    public static int getLunarHour(ContactWrapper wrapper) {
        return getLunarOf(wrapper).getLunarTime();
    }

    public static boolean isMale(ContactWrapper wrapper) {
        if (wrapper == null)
            return false;
        // Gender code 1 means male; every other code, and a null wrapper, return false.
        return wrapper.getGender() == 1;
    }

    public static boolean isDefaultHour(ContactWrapper wrapper) {
        // Unlike the other methods, this one has no null check, so both date formatters need a
        // non-null wrapper.
        return "yes".equals(wrapper.getDefaultHour());
    }

}
