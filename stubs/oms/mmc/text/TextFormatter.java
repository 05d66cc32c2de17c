// Stand-in for the maker's text formatter: texts with simple HTML markup (links, line breaks) as styled text.
package oms.mmc.text;

import android.content.Context;
import android.text.Html;

public class TextFormatter {
    public static TextFormatter create(Context context) {
        return new TextFormatter();
    }

    public CharSequence format(String text) {
        return text == null ? null : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }
}
