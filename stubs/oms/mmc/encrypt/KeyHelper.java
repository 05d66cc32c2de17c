// Stand-in for the maker's encryption SDK: the app's data key, derived from its package name (AES-128).
package oms.mmc.encrypt;

import android.content.Context;

import java.security.MessageDigest;

public final class KeyHelper {
    public static byte[] getKey(Context context) {
        return keyOf(context.getPackageName());
    }

    public static byte[] keyOf(String packageName) {
        try {
            return MessageDigest.getInstance("MD5").digest(packageName.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
