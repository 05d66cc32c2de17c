// Stand-in for the maker's user SDK (not served here): a person kept by the old SDK (name, gender 1 male, birth time).
package oms.mmc.user;

import java.util.Calendar;

public class PersonMap {
    private final String name;
    private final int gender;
    private final Calendar calendar;

    public PersonMap(String name, int gender, Calendar calendar) {
        this.name = name;
        this.gender = gender;
        this.calendar = calendar;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }
}
