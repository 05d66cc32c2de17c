/*
 * A RecyclerView subclass that adds no behaviour; both constructors pass the context, attributes
 * and optional default style straight to RecyclerView for XML inflation.
 */
package com.velviria.huangli.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SubscribeRecyclerView extends RecyclerView {
    public SubscribeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
