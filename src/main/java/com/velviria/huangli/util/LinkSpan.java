/*
 * Clickable text span that forwards clicks, with the span itself, to an optional listener. It
 * draws its text underlined in a fixed opaque color, with no shadow and a transparent background.
 */
package com.velviria.huangli.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 点击 Span处理
 */
public class LinkSpan extends ClickableSpan {

    public interface OnSpanClickListener<T extends LinkSpan> {
        void onSpanClick(View widget, T span);
    }

    private OnSpanClickListener listener;

    public LinkSpan(OnSpanClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // Without a listener, a click is ignored.
        if (listener != null) {
            listener.onSpanClick(widget, this);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link style first, and the lines below override its color.
        super.updateDrawState(ds);
        ds.setColor(0xFFBB353E);
        ds.clearShadowLayer();
        ds.setUnderlineText(true);
        ds.bgColor = Color.TRANSPARENT;
    }
}
