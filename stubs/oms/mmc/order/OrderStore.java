// Stand-in for the maker's order SDK (not served here): the orders kept on this device, in SQLite.
package oms.mmc.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OrderStore extends SQLiteOpenHelper {
    public static final String ORDER_TABLE = "orders";
    private static OrderStore instance;

    private OrderStore(Context context) {
        super(context.getApplicationContext(), "mmc_orders.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + ORDER_TABLE + " (order_id TEXT PRIMARY KEY, app_id TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (instance == null) {
            instance = new OrderStore(context);
        }
        return instance.getWritableDatabase();
    }

    public static void saveOrder(Context context, OrderMap order) {
        ContentValues values = new ContentValues();
        values.put("order_id", order.getOrderId());
        values.put("app_id", order.getAppId());
        values.put("content", order.toJson());
        getDatabase(context).insertWithOnConflict(ORDER_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static List<OrderMap> getOrders(Context context) {
        List<OrderMap> orders = new ArrayList<>();
        try (Cursor c = getDatabase(context).query(ORDER_TABLE, new String[]{"order_id", "app_id", "content"},
                null, null, null, null, null)) {
            while (c.moveToNext()) {
                orders.add(new OrderMap(c.getString(0), c.getString(1), new JSONObject(c.getString(2))));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return orders;
    }
}
