/*
 * Builds PersonInfo objects from the contact store: the whole list, the current contact, or one
 * contact by id. Each one gets its orders applied through setOrders, so its unlock state is ready
 * on return. Birthdays are parsed from yyyyMMddHHmmss text, and a failed parse falls back to the
 * current time.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import android.content.Context;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.ziweibazicommon.contact.ContactManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PersonInfoFactory {
    private static PersonInfo toPersonInfo(ContactWrapper wrapper) {
        // Only the exact type "lunar" maps to 1; any other value, null included, gives 0.
        int calendarType = "lunar".equals(wrapper.getCalendarType()) ? 1 : 0;
        Calendar calendar = parseBirthday(wrapper.getBirthday());
        return new PersonInfo(wrapper.getContactId(),
                wrapper.getIsExample(), wrapper.getName(), wrapper.getGender(),
                calendarType, calendar.getTimeInMillis());
    }

    public static List<PersonInfo> getPersonList(Context context) {
        final List<PersonInfo> retList = new ArrayList<>();
        // The list keeps the order returned by getContacts.
        for (ContactWrapper wrapper : ContactManager.getInstance().getContacts()) {
            PersonInfo info = toPersonInfo(wrapper);
            info.setOrders(wrapper.getOrders());
            retList.add(info);
        }
        return retList;
    }

    public static Calendar parseBirthday(String birthday) {
        // Parsing uses the device's default locale. On a ParseException the calendar keeps the
        // current time.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(birthday));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static PersonInfo getCurrentPerson() {
        ContactWrapper contact = ContactManager.getInstance().getCurrentContact();
        // This assumes a current contact exists, because toPersonInfo and getOrders dereference
        // it.
        PersonInfo info = toPersonInfo(contact);
        info.setOrders(contact.getOrders());
        return info;
    }

    public static PersonInfo getPersonById(Context context, String personId) {
        try {
            ContactManager manager = ContactManager.getInstance();
            // The current contact, an unknown id and any exception all fall back to the current
            // person. Every person comes with its orders attached.
            if (manager.isCurrentContact(personId)) {
                return getCurrentPerson();
            }
            ContactWrapper contact = manager.getContact(personId);
            if (contact == null) {
                return getCurrentPerson();
            }
            PersonInfo info = toPersonInfo(contact);
            info.setOrders(contact.getOrders());
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return getCurrentPerson();
        }
    }
}
