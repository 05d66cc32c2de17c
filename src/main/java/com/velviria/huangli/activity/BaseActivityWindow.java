/*
 * A window laid over the whole page, such as a guide overlay. One tap anywhere on its content
 * closes it, and it can fade in.
 */
package com.velviria.huangli.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.velviria.huangli.dialog.BaseDatePickerWindow;

/**
 * 盖满整个页面的窗口（如引导层）：内容由子类给出，点一下即关闭
 */
public abstract class BaseActivityWindow extends BaseDatePickerWindow {
    private boolean animate;

    public BaseActivityWindow(Context context) {
        super(context);
    }

    @Override
    protected void addContentView(ViewGroup parent, View contentView) {
        // The click listener sits on the full-size content, so any tap on the overlay dismisses
        // it.
        contentView.setOnClickListener(v -> dismiss());
        parent.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // animate is the value passed to the latest show call.
        if (animate) {
            contentView.setAlpha(0f);
            contentView.animate().alpha(1f);
        }
    }

    /** Shows the window over parent (the decor view); with animate it fades in. */
    public void show(View parent, boolean animate) {
        // Stored before onShow so that the content added while showing follows this call's fade
        // choice.
        this.animate = animate;
        onShow(parent, Gravity.CENTER);
    }
}
