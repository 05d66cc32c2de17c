// Stand-in for the maker's pay SDK (not served here): the app key and the signature of a request's content.
package oms.mmc.pay;

import oms.mmc.codec.StringHasher;

public class PaySignUtils {
    private static final String APP_KEY = "fslp";

    public static String getAppKey() {
        return APP_KEY;
    }

    public static String sign(String content) {
        return StringHasher.hash(content + APP_KEY);
    }
}
