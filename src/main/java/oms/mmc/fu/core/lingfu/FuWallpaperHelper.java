package oms.mmc.fu.core.lingfu;

import android.content.Context;

/**
 * Remembers which talisman the live wallpaper shows.
 */
public class FuWallpaperHelper {
    public static void saveWallpaperFu(Context context, int flags, String fuId, int fiveFuIndex) {
        context.getSharedPreferences("fy_wallpaper", Context.MODE_PRIVATE).edit()
                .putInt("flags", flags).putString("fuId", fuId).putInt("fiveFuIndex", fiveFuIndex).apply();
    }
}
