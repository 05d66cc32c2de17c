// Stand-in for the maker's util SDK (not served here): the user id kept on this device (none until set), stream copying, text checks.
package oms.mmc.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringUtils {
    public static String getUserId(Context context) {
        return context.getSharedPreferences("mmc_user", Context.MODE_PRIVATE).getString("user_id", "");
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
