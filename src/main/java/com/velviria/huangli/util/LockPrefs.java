/*
 * Reads the lock setting from the preferences file named "lock", treating it as on until a false
 * value is stored under "k_l_s".
 */
package com.velviria.huangli.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 加锁设置工具类
 */
public class LockPrefs {

	private static SharedPreferences getLockPrefs(Context context) {
		return SpUtils.getPrefs(context, "lock");
	}

	public static boolean isLockEnabled(Context context) {
		return getLockPrefs(context).getBoolean("k_l_s", true);
	}

}
