// Stand-in for the maker's order SDK (not served here): the orders kept on this device, in SQLite;
// every write is announced on CONTENT_URI.
package oms.mmc.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OrderStore extends SQLiteOpenHelper {
    public static final String ORDER_TABLE = "orders";
    public static final String TABLE_ORDER = ORDER_TABLE;
    public static final Uri CONTENT_URI = Uri.parse("content://oms.mmc.order/orders");
    private static OrderStore instance;
    private final Context appContext;

    private OrderStore(Context context) {
        super(context.getApplicationContext(), "mmc_orders.db", null, 1);
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + ORDER_TABLE + " (order_id TEXT PRIMARY KEY, app_id TEXT, content TEXT,"
                + " fingerprint TEXT, create_time INTEGER, update_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new OrderStore(context);
        }
        return instance.getWritableDatabase();
    }

    /** The order database itself, for direct updates and deletes by order_id. */
    public static SQLiteDatabase getInstance(Context context) {
        return getDatabase(context);
    }

    public static ContentValues buildValues(String orderId, OrderMap order, String fingerprint, String appId,
                                            long createTime, long updateTime) {
        ContentValues values = new ContentValues();
        values.put("order_id", orderId);
        values.put("app_id", appId);
        values.put("content", order.toJson());
        values.put("fingerprint", fingerprint);
        values.put("create_time", createTime);
        values.put("update_time", updateTime);
        return values;
    }

    public static void saveOrder(Context context, OrderMap order) {
        long now = System.currentTimeMillis();
        getDatabase(context).insertWithOnConflict(ORDER_TABLE, null, buildValues(order.getOrderId(), order,
                order.getFingerPrint(), order.getAppId(), now, now), SQLiteDatabase.CONFLICT_REPLACE);
        notifyOrderChanged(context, order.getAppId());
    }

    public static void insertOrders(Context context, List<OrderMap> orders) {
        long now = System.currentTimeMillis();
        for (OrderMap order : orders) {
            getDatabase(context).insertWithOnConflict(ORDER_TABLE, null, buildValues(order.getOrderId(), order,
                    order.getFingerPrint(), order.getAppId(), now, now), SQLiteDatabase.CONFLICT_REPLACE);
        }
        notifyOrderChanged(context, null);
    }

    public static void saveOrders(Context context, List<OrderMap> orders) {
        insertOrders(context, orders);
    }

    /** Tells the observers of CONTENT_URI that the orders (of the named module) changed. */
    public static void notifyOrderChanged(Context context, String module) {
        context.getContentResolver().notifyChange(CONTENT_URI, null);
    }

    public static List<OrderMap> getOrders(Context context) {
        return query(context, null, null);
    }

    public static List<OrderMap> queryOrders(Context context, String appId) {
        return query(context, "app_id = ?", new String[]{appId});
    }

    private static List<OrderMap> query(Context context, String where, String[] args) {
        List<OrderMap> orders = new ArrayList<>();
        try (Cursor c = getDatabase(context).query(ORDER_TABLE, new String[]{"order_id", "app_id", "content",
                "fingerprint", "create_time"}, where, args, null, null, "create_time")) {
            while (c.moveToNext()) {
                OrderMap order = new OrderMap(c.getString(0), c.getString(1), new JSONObject(c.getString(2)));
                order.fingerPrint = c.getString(3);
                order.createTime = c.getLong(4);
                orders.add(order);
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return orders;
    }
}
