package oms.mmc.fu.core.lingfu;

import android.content.Context;
import android.content.SharedPreferences;

import oms.mmc.fu.core.module.bean.LingFu;

/**
 * Remembers which talisman the live wallpaper shows.
 */
public class FuWallpaperHelper {
    public static void saveWallpaperFu(Context context, int flags, String fuId, int fiveFuIndex) {
        context.getSharedPreferences("fy_wallpaper", Context.MODE_PRIVATE).edit()
                .putInt("flags", flags).putString("fuId", fuId).putInt("fiveFuIndex", fiveFuIndex).apply();
    }

    /** The talisman saved for the live wallpaper, or null before one is chosen. */
    public static LingFu loadWallpaperFu(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("fy_wallpaper", Context.MODE_PRIVATE);
        if (!prefs.contains("flags")) {
            return null;
        }
        LingFu fu = new LingFu();
        fu.setFlags(prefs.getInt("flags", 0));
        fu.setFuId(prefs.getString("fuId", null));
        fu.fiveFuIndex = prefs.getInt("fiveFuIndex", 0);
        return fu;
    }
}
