// Stand-in for the maker's SDK: the device key that stands for the user when nobody is signed in.
package oms.mmc.util;

import android.content.Context;
import android.provider.Settings;

public class SignUtils {
    public static String getSign(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "device" : id;
    }
}
