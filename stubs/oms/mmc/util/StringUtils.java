// Stand-in for the maker's util SDK (not served here): the user id kept on this device (none until set), stream copying, text checks,
// writing a bitmap to a file, where data files are kept.
package oms.mmc.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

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

    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Data files are kept in the app's files folder (not the old private "data" folder). */
    public static boolean shouldUseFilesDir() {
        return true;
    }
}
