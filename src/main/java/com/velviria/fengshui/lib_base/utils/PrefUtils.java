/*
 * Reads and writes long and boolean values in one MMKV store opened in multi-process mode, so the
 * values are shared between the app's processes. Each call looks the store up again by its id and
 * goes through MmkvUtils.
 */
package com.velviria.fengshui.lib_base.utils;

import com.tencent.mmkv.MMKV;

public class PrefUtils {
    public static long getLong(String key, long defValue) {
        return MmkvUtils.getLong(getStore(), key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return MmkvUtils.getBoolean(getStore(), key, defValue);
    }

    private static MMKV getStore(){
        return MMKV.mmkvWithID("gm_luopan_base", MMKV.MULTI_PROCESS_MODE);
    }

    public static void putLong(String key, long value) {
        MmkvUtils.putLong(getStore(), key, value);
    }

    public static void putBoolean(String key, boolean value) {
        MmkvUtils.putBoolean(getStore(), key, value);
    }

}
