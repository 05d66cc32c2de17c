/*
 * Wraps a contact for the ziwei screens and converts its birthday to a lunar date once, when the
 * wrapper is built. The purchase checks read the contact's orders. The year check and the
 * any-order check go to UnlockManager. The natal-chart check needs all five services, except on
 * the example contact. The month list comes from the month field of the monthly orders.
 */
package oms.mmc.fortunetelling.independent.ziwei.bean;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.independent.ziwei.pay.UnlockManager;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoFactory;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarUtil;

/**
 * A contact as the ziwei screens use it: its lunar birth data and what it has bought.
 */
public class ZiWeiPersonWrap {

    private static final String[] MINGPAN_SERVICES = {"marriage", "cause", "fortune", "health", "master"};

    private final ContactWrapper contact;
    private final Lunar lunar;

    public ZiWeiPersonWrap(ContactWrapper contact) {
        this.contact = contact;
        this.lunar = LunarUtil.solarToLunar(PersonInfoFactory.parseBirthday(contact.getBirthday()));
    }

    public ContactWrapper getContact() {
        return contact;
    }

    public String getContactId() {
        return contact.getContactId();
    }

    public String getName() {
        return contact.getName();
    }

    public int getGender() {
        return contact.getGender();
    }

    public Lunar getPersonLunar() {
        return lunar;
    }

    public boolean isPayLiuNian(int year) {
        return UnlockManager.getInstance().canAccessYear(contact, year);
    }

    /** All five natal-chart analyses are bought. */
    public boolean isPayMingPan() {
        if (contact.getIsExample()) {
            return true;
        }
        // Every one of the five services must appear among the orders, so four bought gives false.
        for (String service : MINGPAN_SERVICES) {
            if (!hasService(service)) {
                return false;
            }
        }
        return true;
    }

    public boolean isHasPay() {
        return UnlockManager.getInstance().hasOrders(contact);
    }

    /** Bought months as "yyyyMM", in order of purchase. */
    public List<String> getLiuYueOrders() {
        List<String> months = new ArrayList<>();
        // A contact with no order list has bought no months.
        if (contact.getOrders() == null) {
            return months;
        }
        for (OrderWrapper order : contact.getOrders()) {
            if (!"ziwei_month".equals(order.getService())) {
                continue;
            }
            try {
                // The month field is a comma list. For example, "201305,201306" gives two months;
                // a missing field gives one empty entry, which is dropped below.
                for (String month : new JSONObject(order.getExtendInfo()).optString("month").split(",")) {
                    // Only six-character entries are kept, and a month bought again keeps its
                    // first place.
                    if (month.length() == 6 && !months.contains(month)) {
                        months.add(month);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return months;
    }

    /**
     * True as soon as any order carries this exact service name.
     */
    private boolean hasService(String service) {
        if (contact.getOrders() == null) {
            return false;
        }
        for (OrderWrapper order : contact.getOrders()) {
            if (service.equals(order.getService())) {
                return true;
            }
        }
        return false;
    }
}
