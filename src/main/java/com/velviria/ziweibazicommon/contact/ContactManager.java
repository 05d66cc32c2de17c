/*
 * Keeps the device's list of persons as JSON in private preferences, with an in-memory cache that
 * is filled on first read. Every write replaces the whole list through store, which updates the
 * cache and the preferences together. Lookups turn each record into a ContactWrapper holding its
 * locally stored orders and the services the record carries. The current-person id is stored apart
 * from the list, so it may name a record that is no longer stored.
 */
package com.velviria.ziweibazicommon.contact;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.fengshui.lib_base.FslpBaseApplication;
import com.velviria.talvavan.plugin.talvavan_database.data.dao.OrderDao;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The persons (contacts) of this device, as last fetched from or added to the records server, and
 * the current one (also called the default person). Kept in preferences.
 */
public class ContactManager {
    /**
     * getInstance and getManager both return this one object, so all callers share the same cache.
     */
    public static final ContactManager instance = new ContactManager();
    private static final String PREFS = "contact_manager";

    /**
     * Null until the first read or after clearCache. Once set, it is the very list that store last
     * saved, so it must not be changed in place; addContact copies it for that reason.
     */
    private List<RecordModel> cache;

    public static ContactManager getInstance() {
        return instance;
    }

    public static ContactManager getManager() {
        return instance;
    }

    private SharedPreferences prefs() {
        return FslpBaseApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized List<RecordModel> records() {
        if (cache == null) {
            // A missing key falls back to "[]", an empty list. A null parse result also becomes an
            // empty list, so later loops never see null.
            List<RecordModel> stored = new Gson().fromJson(prefs().getString("contacts", "[]"),
                    new TypeToken<List<RecordModel>>() {
                    }.getType());
            cache = stored == null ? new ArrayList<RecordModel>() : stored;
        }
        return cache;
    }

    private synchronized void store(List<RecordModel> records) {
        cache = records;
        // The cache is set before the asynchronous apply, so reads in this process see the new
        // list at once.
        prefs().edit().putString("contacts", new Gson().toJson(records)).apply();
    }

    public synchronized void saveContacts(ResultModel<RecordModel> result) {
        // A null result or a null list stores an empty list. Otherwise the result's list is
        // copied, so later changes to it don't reach the cache.
        store(result == null || result.getList() == null ? new ArrayList<RecordModel>() : new ArrayList<>(result.getList()));
    }

    public synchronized void addContact(RecordModel record) {
        // The record is appended with no duplicate check.
        List<RecordModel> records = new ArrayList<>(records());
        records.add(record);
        store(records);
    }

    public synchronized void clearContacts() {
        store(new ArrayList<RecordModel>());
    }

    /** Drops the copy in memory; the next read loads the stored list again. */
    public synchronized void clearCache() {
        cache = null;
    }

    /** Whether a stored person has the same name, gender and birth time. */
    public boolean exists(RecordModel record) {
        return find(record) != null;
    }

    /** The stored person with the same name, gender and birth time, or null. */
    public RecordModel find(RecordModel record) {
        // Returns the first match in stored order. Ids are not compared, so records that differ
        // only by id count as the same person.
        for (RecordModel r : records()) {
            if (TextUtils.equals(r.getName(), record.getName()) && TextUtils.equals(r.getGender(), record.getGender())
                    && TextUtils.equals(r.getBirthday(), record.getBirthday())) {
                return r;
            }
        }
        return null;
    }

    public List<ContactWrapper> getContacts() {
        List<ContactWrapper> list = new ArrayList<>();
        for (RecordModel r : records()) {
            list.add(wrap(r));
        }
        return list;
    }

    public ContactWrapper getContact(String id) {
        for (RecordModel r : records()) {
            // TextUtils.equals treats two nulls as equal, so a null id matches a record whose id
            // is also null.
            if (TextUtils.equals(r.getId(), id)) {
                return wrap(r);
            }
        }
        return null;
    }

    /** The current person; when none is chosen and orFirst is set, the first stored one. */
    public ContactWrapper getContact(boolean orFirst) {
        return getCurrentContact(orFirst);
    }

    public ContactWrapper getCurrentContact(boolean orFirst) {
        // Falls back to the first record only when the id finds nothing. For example, a current id
        // naming a removed record returns the first stored person when orFirst is true, and null
        // when it is false.
        ContactWrapper current = getContact(getCurrentId());
        if (current == null && orFirst && !records().isEmpty()) {
            current = wrap(records().get(0));
        }
        return current;
    }

    public ContactWrapper getCurrentContact() {
        return getCurrentContact(true);
    }

    public boolean isCurrentContact(String id) {
        // A null id is never current, even when no current id is stored.
        return id != null && id.equals(getCurrentId());
    }

    public String getCurrentId() {
        return prefs().getString("current_id", null);
    }

    public void setCurrentId(String id) {
        prefs().edit().putString("current_id", id).apply();
    }

    public void clearCurrentId() {
        prefs().edit().remove("current_id").apply();
    }

    /**
     * The default person and the current person share one preference key, so these methods are
     * aliases.
     */
    public String getDefaultPersonId() {
        return getCurrentId();
    }

    public void setDefaultPersonId(String id) {
        setCurrentId(id);
    }

    /** The person with their orders: those stored here and the services their record holds on the server. */
    private ContactWrapper wrap(RecordModel r) {
        // Starts from a copy of the orders the database holds for this id, then appends one entry
        // for each service on the record.
        List<OrderWrapper> orders = new ArrayList<>(OrderDao.getInstance(FslpBaseApplication.appContext).getOrdersByContactId(r.getId()));
        if (r.getServices() != null && r.getServices().getList() != null) {
            for (ServiceModel service : r.getServices().getList()) {
                OrderWrapper order = new OrderWrapper();
                order.setOrderId(service.getOrderId());
                order.setContactId(r.getId());
                order.setService(service.getName());
                order.setExtendInfo(service.getParams() == null ? null : service.getParams().toString());
                orders.add(order);
            }
        }
        // Gender becomes 1 for male and 0 otherwise. A missing calendar type defaults to "solar".
        return new ContactWrapper(r.getId(), r.getName(), r.isMale() ? 1 : 0, r.getBirthday(),
                r.getCalendarType() == null ? "solar" : r.getCalendarType(), r.getDefaultHour(), false, orders);
    }
}
