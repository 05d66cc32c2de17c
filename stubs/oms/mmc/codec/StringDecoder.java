// Stand-in for the maker's codec SDK (not served here): reads the Base64 form in which order contents are kept.
package oms.mmc.codec;

import android.util.Base64;

public class StringDecoder {
    public static byte[] decode(String content) {
        return Base64.decode(content, Base64.DEFAULT);
    }
}
