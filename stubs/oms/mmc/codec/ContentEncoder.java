// Stand-in for the maker's codec SDK (not served here): the Base64 form in which request contents are sent.
package oms.mmc.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ContentEncoder {
    public static String encode(String content) {
        return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
