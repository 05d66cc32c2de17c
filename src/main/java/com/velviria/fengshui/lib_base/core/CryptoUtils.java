/*
 * decrypt and encrypt both build a new Cipher through cipher(), so no cipher state is shared
 * between calls. They fail differently: decrypt returns null, and encrypt throws.
 */
package com.velviria.fengshui.lib_base.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 over Base64 text, as the servers encrypt their "data" fields. Key and iv are the
 * UTF-8 bytes of the given strings, cut or zero-filled to 16 bytes.
 */
public class CryptoUtils {
    public static String decrypt(String data, String key, String iv) {
        try {
            // Base64.DEFAULT decoding also accepts input that is split into lines.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Bad Base64, a wrong key or iv, and bad padding all end here, so callers must check
            // for null.
            return null;
        }
    }

    public static String encrypt(String data, String key, String iv) {
        try {
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP gives one line with no line breaks.
            return Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(bytes16(key), "AES"), new IvParameterSpec(bytes16(iv)));
        return cipher;
    }

    private static byte[] bytes16(String s) {
        // Lengths count bytes, not characters: "abcde" gives its 5 bytes plus 11 zero bytes, a
        // 20-byte string keeps its first 16, and the key is therefore always AES-128.
        return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), 16);
    }
}
