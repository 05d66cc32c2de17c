/*
 * Holds one person's birth data and purchase state. The constructor derives the lunar date and
 * hour from the birth instant, and setOrders turns the attached orders into unlocked item keys and
 * a paid flag. isUnlocked reads those keys, while example persons count as fully unlocked.
 */
package oms.mmc.fortunetelling.independent.ziwei.provider;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import oms.mmc.numerology.Lunar;

/**
 * 人信息类
 */
public class PersonInfo {
    String personId;
    String name;
    private List<OrderWrapper> orders;
    boolean example;
    int gender;
    /**
     * The calendar is built from the birth millis, and lunar and lunarTime are computed from it
     * once, in the constructor.
     */
    Calendar birthCalendar;
    Lunar lunar;
    int lunarTime;
    /**
     * When built by PersonInfoFactory, this is 1 for a lunar birthday and 0 otherwise.
     */
    int calendarType;
    /**
     * Stays false until setOrders has unlocked all five items.
     */
    boolean paid;
    /**
     * Starts empty and is filled from the orders. isUnlocked consults it only for persons that
     * are not examples.
     */
    HashSet<String> unlockedItems;

    public PersonInfo(String personId, boolean isExample,
                      String name, int gender, int calendarType, long birthMillis) {
        super();
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthMillis);
        this.birthCalendar = birth;
        this.personId = personId;
        this.example = isExample;
        this.name = name;
        this.gender = gender;
        // The lunar fields are computed only here, so later changes to birthCalendar do not update
        // them.
        this.lunar = oms.mmc.numerology.LunarUtils.solarToLunar(birth);
        this.lunarTime = lunar.getLunarTime();
        this.calendarType = calendarType;
        this.unlockedItems = new HashSet<>();
    }

    public Calendar getBirthCalendar() {
        return birthCalendar;
    }

    public int getGender() {
        return gender;
    }

    public String getPersonId() {
        return personId;
    }

    public Lunar getLunar() {
        return lunar;
    }

    public String getName() {
        return name;
    }

    public List<OrderWrapper> getOrders() {
        return orders;
    }

    public int getLunarTime() {
        return lunarTime;
    }

    public int getCalendarType() {
        return calendarType;
    }

    /**
     * 判断某个项目是否解锁
     */
    public boolean isUnlocked(String key) {
        if (example) {
            return true;
        }

        return unlockedItems.contains(key);
    }

    public boolean isExample() {
        return example;
    }

    public boolean isPaid() {
        return paid;
    }

    /** Also unlocks the analysis items the orders' services buy; all five make the person paid. */
    public void setOrders(List<OrderWrapper> orders) {
        this.orders = orders;
        String[] services = {"marriage", "cause", "fortune", "health", "master"};
        String[] items = {PayData.HUNYIN_GANQING_ITEM, PayData.SHIYE_FAZHAN_ITEM, PayData.CAIYUN_ZHUANGKUANG_ITEM,
                PayData.JIANKANG_ZHUYI_ITEM, PayData.DASHI_ZENGYAN_ITEM};
        // A null list unlocks nothing, and several orders for the same service add its key only
        // once. Keys build up across calls, because the set is never cleared.
        for (int i = 0; orders != null && i < services.length; i++) {
            for (OrderWrapper order : orders) {
                if (services[i].equals(order.getService())) {
                    unlockedItems.add(items[i]);
                }
            }
        }
        // For example, orders for marriage and cause unlock two items, so paid stays false.
        paid = unlockedItems.size() == services.length;
    }
}
