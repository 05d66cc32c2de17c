// Stand-in for the maker's resource SDK (not served here): a raw resource of the app opened by its name.
package oms.mmc.resource;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ResourceStreams {

    public static InputStream open(Context context, String name) throws FileNotFoundException {
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            throw new FileNotFoundException(name);
        }
        return context.getResources().openRawResource(id);
    }
}
