// Stand-in for the maker's asset reader: opens an asset as stored (the encrypted data files are not shipped, so reading one fails).
package oms.mmc.decrypt;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class DecryptUtil {
    public static InputStream getInputStream(Context context, String assetPath) throws IOException {
        return context.getAssets().open(assetPath);
    }
}
