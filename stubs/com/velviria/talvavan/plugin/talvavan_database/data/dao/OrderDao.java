// Stand-in for the maker's local database plugin: the orders table (SQLite) of every module.
package com.velviria.talvavan.plugin.talvavan_database.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

public class OrderDao extends SQLiteOpenHelper {
    private static OrderDao instance;

    private OrderDao(Context context) {
        super(context.getApplicationContext(), "talvavan_database.db", null, 1);
    }

    public static synchronized OrderDao getInstance(Context context) {
        if (instance == null) {
            instance = new OrderDao(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE orders (_id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT, app_id TEXT,"
                + " contact_id TEXT, service TEXT, title TEXT, content TEXT, extend_info TEXT, extra TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveOrders(List<OrderWrapper> orders) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (OrderWrapper o : orders) {
                ContentValues values = new ContentValues();
                values.put("order_id", o.getOrderId());
                values.put("app_id", o.getAppId());
                values.put("contact_id", o.getContactId());
                values.put("service", o.getService());
                values.put("title", o.getTitle());
                values.put("content", o.getContent());
                values.put("extend_info", o.getExtendInfo());
                values.put("extra", o.getExtra());
                db.insert("orders", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteByAppId(String appId) {
        getWritableDatabase().delete("orders", "app_id = ?", new String[]{appId});
    }

    public List<OrderWrapper> getAllOrders() {
        return query(null, null);
    }

    public List<OrderWrapper> getOrders(String appId) {
        return query("app_id = ?", new String[]{appId});
    }

    public List<OrderWrapper> getOrdersByContactId(String contactId) {
        return query("contact_id = ?", new String[]{contactId});
    }

    private synchronized List<OrderWrapper> query(String where, String[] args) {
        List<OrderWrapper> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("orders", null, where, args, null, null, "_id")) {
            while (c.moveToNext()) {
                OrderWrapper o = new OrderWrapper();
                o.setOrderId(c.getString(c.getColumnIndexOrThrow("order_id")));
                o.setAppId(c.getString(c.getColumnIndexOrThrow("app_id")));
                o.setContactId(c.getString(c.getColumnIndexOrThrow("contact_id")));
                o.setService(c.getString(c.getColumnIndexOrThrow("service")));
                o.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                o.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                o.setExtendInfo(c.getString(c.getColumnIndexOrThrow("extend_info")));
                o.setExtra(c.getString(c.getColumnIndexOrThrow("extra")));
                list.add(o);
            }
        }
        return list;
    }
}
