/*
 * Holds one person record in the shape Gson reads from and writes to the records server.
 * RecordHelper also hands the same object to the device's contact list. Boolean setters write the
 * exact strings the text fields hold.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * A person (contact) record kept by the records server: name, gender, birth time (yyyyMMddHHmmss)
 * and calendar.
 */
public class RecordModel {
    private String id;
    private String name;
    /** "male" or "female". */
    private String gender;
    /**
     * Stored as text; TimeUtils.parseMillis reads it as yyyyMMddHHmmss local time, so
     * "19900101083000" is half past eight on 1 January 1990.
     */
    private String birthday;
    /** "solar" or "lunar". */
    @SerializedName("calendar_type")
    private String calendarType;
    /** "yes" when the birth hour is not known. */
    @SerializedName("default_hour")
    private String defaultHour;
    /**
     * Whole hours east of UTC, the form TimeUtils.getTimezone gives; it is 0 when the JSON lacks
     * it.
     */
    private int timezone;
    /** The services the person's paid orders unlock. */
    private ResultModel<ServiceModel> services;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Any other value, null included, counts as not male.
     */
    public boolean isMale() {
        return "male".equals(gender);
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Writes the same strings isMale compares, so setMale(true) makes isMale() true.
     */
    public void setMale(boolean male) {
        gender = male ? "male" : "female";
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCalendarType() {
        return calendarType;
    }

    public void setCalendarType(String calendarType) {
        this.calendarType = calendarType;
    }

    public void setSolar(boolean solar) {
        // false always gives "lunar"; no other value is written here.
        calendarType = solar ? "solar" : "lunar";
    }

    public String getDefaultHour() {
        return defaultHour;
    }

    /**
     * The boolean is stored as "yes" or "no" text, and getDefaultHour returns that text, not a
     * boolean.
     */
    public void setDefaultHour(boolean defaultHour) {
        this.defaultHour = defaultHour ? "yes" : "no";
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public ResultModel<ServiceModel> getServices() {
        return services;
    }

    public void setServices(ResultModel<ServiceModel> services) {
        this.services = services;
    }
}
