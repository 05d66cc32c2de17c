/*
 * A plain AppCompatTextView for titles that adds nothing beyond the two-argument constructor used
 * when a layout inflates it.
 */
package com.velviria.fengshui.lib_base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 标题用的 TextView
 */
public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
