// Stand-in for the maker's util SDK (not served here): simplified and traditional Chinese, by the served ICU4J.
package oms.mmc.util;

import com.ibm.icu.text.Transliterator;

public class ChineseConverter {

    public static String toSimplified(String text) {
        return text == null ? null : Transliterator.getInstance("Hant-Hans").transliterate(text);
    }

    public static String toTraditional(String text) {
        return text == null ? null : Transliterator.getInstance("Hans-Hant").transliterate(text);
    }
}
