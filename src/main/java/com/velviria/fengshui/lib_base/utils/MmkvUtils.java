/*
 * Thin static wrappers that read and write long and boolean values in a caller-supplied MMKV
 * instance, returning the given default when a key is absent.
 */
package com.velviria.fengshui.lib_base.utils;

import com.tencent.mmkv.MMKV;

public class MmkvUtils {
    public static long getLong(MMKV mmkv, String key, long defaultValue) {
        return mmkv.decodeLong(key, defaultValue);
    }

    public static boolean getBoolean(MMKV mmkv, String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    public static void putLong(MMKV mmkv, String key, long value) {
        mmkv.encode(key, value);
    }

    public static void putBoolean(MMKV mmkv, String key, boolean value) {
        mmkv.encode(key, value);
    }
}
