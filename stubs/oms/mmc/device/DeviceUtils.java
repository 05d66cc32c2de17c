// Stand-in for the maker's device SDK (not served here): a device id made once and kept.
package oms.mmc.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUtils {
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mmc_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
