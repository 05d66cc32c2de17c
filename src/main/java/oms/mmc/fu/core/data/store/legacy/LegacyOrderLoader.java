/*
 * Rebuilds OrderMap objects from an older order file in the app's database directory, tagging each
 * with this app's id. Each non-blank line is parsed on its own. Integer and Long values keep their
 * type, and every other value is stored in its string form. A missing file gives an empty list.
 */
package oms.mmc.fu.core.data.store.legacy;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oms.mmc.fu.core.R;
import oms.mmc.order.OrderMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the orders an older version kept in "oms_mmc_ordermap.dat": one JSON object a line, its
 * "order_id" and the order's values.
 */
public class LegacyOrderLoader {
    public static List<OrderMap> loadOrders(Context context) {
        List<OrderMap> orders = new ArrayList<>();
        File file = context.getDatabasePath("oms_mmc_ordermap.dat");
        if (!file.exists()) {
            return orders;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank or whitespace-only lines are skipped before any parse is tried.
                if (line.trim().isEmpty()) continue;
                try {
                    JSONObject json = new JSONObject(line);
                    // A line without "order_id" throws JSONException and is dropped like any other
                    // malformed line.
                    OrderMap order = OrderMap.newInstance(json.getString("order_id"), context.getString(R.string.app_id));
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        Object value = json.get(key);
                        // order_id already names the map, so as a string it is not stored again as
                        // a value. An Integer or Long order_id is still put by the first two
                        // branches. Booleans, doubles and nested objects become strings, for
                        // example true becomes "true".
                        if (value instanceof Integer) order.putInt(key, (Integer) value);
                        else if (value instanceof Long) order.putLong(key, (Long) value);
                        else if (!"order_id".equals(key)) order.putString(key, String.valueOf(value));
                    }
                    orders.add(order);
                } catch (JSONException e) {
                    // Skip a malformed line and keep the rest.
                }
            }
        } catch (IOException e) {
            // A read failure partway through the file keeps the orders parsed before it.
            return orders;
        }
        return orders;
    }
}
