/*
 * Loads a Typeface by name. Plain names are read from the app's assets on every call, while names
 * starting with "http" are fetched through ResourceGetManager. Each loaded typeface is also stored
 * in a static map created on first use.
 */
package com.velviria.fengshui.lib_base.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.velviria.sdk.resourceget.ResourceGetManager;

import androidx.collection.ArrayMap;

import java.io.File;
import java.util.Map;

public class TypefaceLoader {
    private static Map<String, Typeface> typefaceCache;

    public static Typeface getTypeface(Context context, String fontName) {
        if (typefaceCache == null) {
            typefaceCache = new ArrayMap<>();
        }
        // Asset loading is synchronous, and a missing asset makes createFromAsset throw.
        if (!fontName.startsWith("http")) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            typefaceCache.put(fontName, typeface);
            return typeface;
        }
        return getTypefaceFromUrl(fontName);
    }

    // Returns the cached remote font, or starts a download and returns null for now
    public static Typeface getTypefaceFromUrl(String fontName) {
        if (typefaceCache == null) {
            typefaceCache = new ArrayMap<>();
        }
        Typeface typeface = null;
        // Once downloaded, the file is turned into a typeface on each call. A file that can't be
        // read gives null.
        if (ResourceGetManager.getInstance().isDownloaded(fontName)) {
            File file = ResourceGetManager.getInstance().getFile(fontName);
            try {
                typeface = Typeface.createFromFile(file);
                typefaceCache.put(fontName, typeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return typeface;
        }
        // The download result only fills the map, so callers get null now and must ask again after
        // the download ends.
        ResourceGetManager.getInstance().download(fontName, file -> {
            try {
                Typeface downloaded = Typeface.createFromFile(file);
                TypefaceLoader.typefaceCache.put(fontName, downloaded);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        });
        return null;
    }
}
