/*
 * Styled text is assembled piece by piece, each appended piece carrying one span.
 */
package com.talvavan.pay;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 拼接带样式的文字：appendSpan 给追加的一段加上样式
 */
public class SpanTextBuilder extends SpannableStringBuilder {

    public SpanTextBuilder appendSpan(CharSequence text, Object span) {
        int start = length();
        append(text);
        // The span covers only the new characters, and exclusive ends keep text appended later
        // outside it.
        setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
