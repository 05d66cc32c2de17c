// Stand-in for the maker's local database plugin: a stored person (contact) with their orders.
package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

import java.util.List;

public class ContactWrapper {
    private String contactId;
    private String name;
    /** 1 male, 0 female. */
    private int gender;
    /** yyyyMMddHHmmss. */
    private String birthday;
    /** "solar" or "lunar". */
    private String calendarType;
    /** "yes" when the birth hour is not known. */
    private String defaultHour;
    private boolean isExample;
    private List<OrderWrapper> orders;

    public ContactWrapper(String contactId, String name, int gender, String birthday, String calendarType,
                          String defaultHour, boolean isExample, List<OrderWrapper> orders) {
        this.contactId = contactId;
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
        this.calendarType = calendarType;
        this.defaultHour = defaultHour;
        this.isExample = isExample;
        this.orders = orders;
    }

    public String getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCalendarType() {
        return calendarType;
    }

    public String getDefaultHour() {
        return defaultHour;
    }

    /** Whether the birth hour is not known (the bazi screens' reading of getDefaultHour). */
    public boolean defaultHour() {
        return "yes".equals(defaultHour);
    }

    public boolean getIsExample() {
        return isExample;
    }

    public List<OrderWrapper> getOrders() {
        return orders;
    }
}
