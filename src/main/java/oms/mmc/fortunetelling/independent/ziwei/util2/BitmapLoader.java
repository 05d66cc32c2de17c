/*
 * Decodes the image file at a path into a Bitmap, returning null when the file cannot be opened or
 * decoding runs out of memory.
 */
package oms.mmc.fortunetelling.independent.ziwei.util2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

@SuppressLint("NewApi")
public class BitmapLoader {
    public static Bitmap decodeBitmap(String path) {
        Bitmap dwawableBg = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            dwawableBg = BitmapFactory.decodeStream(fileInputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                // Any close failure is swallowed here, including the case where opening failed and
                // the stream is still null.
                fileInputStream.close();
            } catch (Exception e) {
            }
        }
        return dwawableBg;
    }
}
