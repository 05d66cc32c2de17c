// Stand-in for the maker's assets SDK (not served here): opens a file of an asset folder.
package oms.mmc.assets;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
    public static InputStream openAsset(Context context, String folder, String fileName) throws IOException {
        return context.getAssets().open(folder + "/" + fileName);
    }

    public static InputStream readAsset(Context context, String path) throws IOException {
        return context.getAssets().open(path);
    }
}
